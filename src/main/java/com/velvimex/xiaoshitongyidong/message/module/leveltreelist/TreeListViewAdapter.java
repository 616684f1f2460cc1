/*
 * Turns a flat list of LevelListItemData into an expandable tree list. The constructor orders all
 * nodes through TreeHelper.getSortedNodes and keeps the visible subset. The item click it installs
 * on the ListView toggles a node and rebuilds that subset. Row views come from the subclass's
 * getConvertView, which this class only indents by level, and selection is read over all nodes,
 * hidden ones included.
 */
package com.velvimex.xiaoshitongyidong.message.module.leveltreelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开/收起的树形 ListView 适配器。数据按 id/父 id 组成树，只显示父节点都已展开的节点；
 * 点击有子节点的行展开或收起它。每行的视图由子类的 getConvertView 生成。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** 全部节点，树的先序 */
    protected List<LevelListItemData> mAllNodes;
    /** 当前可见的节点 */
    protected List<LevelListItemData> mNodes;

    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(LevelListItemData node, int position);
    }

    /**
     * @param tree               显示树的 ListView，适配器在其上注册行点击
     * @param context            上下文
     * @param datas              节点数据，元素须为 LevelListItemData
     * @param defaultExpandLevel 默认展开的层数，0 只显示根
     */
    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        List<LevelListItemData> nodes = new ArrayList<LevelListItemData>();
        if (null != datas) {
            for (T data : datas) {
                // An element of any other type rejects the whole list with
                // IllegalArgumentException; a null list gives an empty tree.
                if (!(data instanceof LevelListItemData)) {
                    throw new IllegalArgumentException("tree data must be LevelListItemData");
                }
                nodes.add((LevelListItemData) data);
            }
        }
        mAllNodes = TreeHelper.getSortedNodes(nodes, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);

        // Positions given here are used as indices into mNodes, which matches only while this
        // adapter backs that same ListView.
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling first and then reading mNodes.get(position) still gives the clicked
                // node, because in pre-order expanding inserts rows only after it and collapsing
                // removes only rows after it.
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null && position >= 0 && position < mNodes.size()) {
                    onTreeNodeClickListener.onClick(mNodes.get(position), position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /** 展开或收起所点的行（叶子节点不变） */
    private void expandOrCollapse(int position) {
        // Out-of-range positions change nothing.
        if (position < 0 || position >= mNodes.size()) {
            return;
        }
        LevelListItemData node = mNodes.get(position);
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            // Rebuilt from mAllNodes rather than by editing mNodes, so the visible rows always
            // keep the tree order.
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    /** 所有选中的节点（包括收起未显示的），返回新的列表 */
    public List<LevelListItemData> getSelectedItems() {
        List<LevelListItemData> selected = new ArrayList<LevelListItemData>();
        for (LevelListItemData node : mAllNodes) {
            if (node.isSelected()) {
                selected.add(node);
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelListItemData node = mNodes.get(position);
        // The subclass builds or reuses the row. The left padding set next grows by 30 px per
        // level (level 2 gets 60 px), and the top, right and bottom padding stay as the row had
        // them.
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        convertView.setPadding(node.getLevel() * 30, convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(LevelListItemData node, int position, View convertView, ViewGroup parent);
}
