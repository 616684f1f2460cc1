/*
 * Keeps a history stack of TableData levels, with mCurPos pointing at the current level and set to
 * -1 when the stack is empty. inputData pushes a level, or on refresh replaces the last one;
 * getPreviewData drops the last level and returns the one before it; getRootData cuts the stack
 * back to its first level. The readers return null while the cursor is -1.
 */
package com.velvimex.xiaoshitongyidong.resourcelist.module;

import java.util.ArrayList;
import java.util.List;

public class TableDataMan {

    private static final String TAG = "TableDataMan";
    private List<TableData> mTableDataList = new ArrayList<TableData>();
    /**
     * inputData and getPreviewData treat this as the index of the last entry, so changing it from
     * outside breaks that link.
     */
    public int mCurPos = -1;

    /**
     * In this class, this field is touched only by tableDataManRelease.
     */
    private TableData mTableData = new TableData();

    /**
     * 获取根数据
     */
    public TableData getRootData(){
        TableData ret = null;
        if (null != mTableDataList && mTableDataList.size() > 0) {
            mCurPos = 0;

            // Removes entries from the end down to index 1, leaving only the root; for example, a
            // stack of size 4 loses indexes 3, 2 and 1.
            for (int i = mTableDataList.size() - 1; i > 0 ; i--) {
                mTableDataList.remove(i);
            }

            ret = mTableDataList.get(0);
        }
        return ret;
    }

    /**
     * 获取前一项的数据，这样做的话可以实现只缓存用户当前的查看历史
     */
    public TableData getPreviewData(){
        TableData ret = null;
        if (null != mTableDataList && mCurPos >= 0 && mCurPos <= mTableDataList.size()) {
            // The current level is discarded only when it is the last entry. Example: [A, B, C]
            // with cursor 2 removes C, moves the cursor to 1 and returns B; with just [A] the list
            // empties, the cursor becomes -1 and null is returned.
            if (mTableDataList.size() == mCurPos + 1) {
                mTableDataList.remove(mCurPos);
            }
            mCurPos--;
            if (mCurPos >= 0 && mCurPos < mTableDataList.size()) {
                ret = mTableDataList.get(mCurPos);
            }
        }
        return ret;
    }

    /**
     * 输入当前注要显示的数据, 同时接收该表格数据
     * @param tableData  新的表格数据
     * @param isRefresh   如果是刷新，说明覆盖当前的数据,而非添加一条数据
     */
    public boolean inputData(TableData tableData,boolean isRefresh){
        boolean ret = false;
        if (null != tableData && null != mTableDataList) {
            // A refresh drops the last entry and steps back before the append, so the cursor ends
            // where it was: [A, B] at 1 becomes [A, B'] still at 1, while a normal push moves it
            // to 2. On an empty list the cursor goes from -1 to 0 either way.
            if (isRefresh) {
                if (mTableDataList.size() > 0) {
                    mTableDataList.remove(mTableDataList.size() - 1);
                    mCurPos--;
                }
                mTableDataList.add(tableData);
                mCurPos++;
                ret = true;
            }else{
                mTableDataList.add(tableData);
                mCurPos++;
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 获取当前项的数据
     */
    public TableData getCurrentData(){
        TableData tableData = null;
        if (null != mTableDataList && mCurPos >= 0 && mCurPos <= mTableDataList.size()) {
            tableData = mTableDataList.get(mCurPos);
        }
        return tableData;
    }

    /**
     * 更新对应循环下的表格中的数据。
     * @param tableData 新的表格数据
     */
    public boolean updateCurPosData(TableData tableData){
        boolean ret = false;
        // Removing and then inserting at the same index swaps the entry in place, keeping size and
        // order; the method returns false when the cursor is -1 or past the end.
        if (null != mTableDataList && mCurPos >= 0 && mCurPos < mTableDataList.size()) {
            mTableDataList.remove(mCurPos);
            mTableDataList.add(mCurPos, tableData);
            ret = true;
        }
        return ret;
    }

    /**
     * 查询是否有缓存数据
     */
    public boolean hasDataInList(){
        boolean ret = false;
        // Returns true for any entry, whatever the cursor position.
        if (null != mTableDataList) {
            int len =  mTableDataList.size();
            if (len > 0) {
                ret = true;
            }
        }
        return ret;
    }

    public void reset(){
        if (null != mTableDataList) {
            mTableDataList.clear();
        }
        mCurPos = -1;
    }

    /**
     * Works like reset, but also empties the lists of the held mTableData.
     */
    public void tableDataManRelease(){
        if (null != mTableDataList) {
            mTableDataList.clear();
        }
        if (mTableData != null) {
            mTableData.tableDataRelease();
        }
        mCurPos = -1;
    }
}
