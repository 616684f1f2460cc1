/*
 * Holds shared notice level state in one eagerly created instance: a root level, a flat list of
 * list items built from SDK levels, and a list of selected items. getRootNoticeLevel and
 * getLevelList return null until saveNoticeLevel has succeeded once. That call fills the root and
 * rebuilds the item list with every item unselected. The selected list is only ever set from
 * outside. resetSelectedList and releaseData clear it in place but never replace it.
 */
package com.velvimex.xiaoshitongyidong.message.module.leveltreelist;

import com.hikvision.vmsnetsdk.netLayer.msp.login.NoticeLevel;
import com.velvimex.xiaoshitongyidong.base.util.CLog;

import java.util.ArrayList;
import java.util.List;

public class LevelDataManager {
    private static final String TAG = "LevelDataManager";

    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static LevelDataManager levelDataManager = new LevelDataManager();


    private NoticeLevel mRootNoticeLevel = null;
    private List<LevelListItemData> mNoticeLevelList = null;
    private List<LevelListItemData> mSelectedItemList = null;

    private LevelDataManager(){
    }
    public static LevelDataManager getInstance(){
        return levelDataManager;
    }

    /**
     * The root and the item list are reused and overwritten, not replaced. A reference obtained
     * earlier from getRootNoticeLevel or getLevelList therefore sees the new id, name, privilege
     * and items. If either argument is null, the method returns false and changes no state.
     */
    public boolean saveNoticeLevel(NoticeLevel curNoticeLevel,List<NoticeLevel> noticeLevelList){
        boolean bIsSaveOk = false;

        if(curNoticeLevel == null || noticeLevelList == null){
            CLog.e(TAG,"saveNoticeLevel,param error.");
            bIsSaveOk = false;
        }else{
            if(mRootNoticeLevel == null){
                mRootNoticeLevel = new NoticeLevel();
            }
            mRootNoticeLevel.setId(curNoticeLevel.getId());
            mRootNoticeLevel.setName(curNoticeLevel.getName());
            mRootNoticeLevel.setPrivilege(curNoticeLevel.getPrivilege());

            if(mNoticeLevelList == null){
                mNoticeLevelList = new ArrayList<>();
            }else{
                // The list must be emptied first because copyLevelList appends instead of
                // replacing, so a second save would otherwise duplicate every item.
                mNoticeLevelList.clear();
            }
            copyLevelList(noticeLevelList,mNoticeLevelList);


            bIsSaveOk = true;
        }

        return bIsSaveOk;
    }

    public NoticeLevel getRootNoticeLevel(){
        return mRootNoticeLevel;
    }
    public List<LevelListItemData> getLevelList(){
        return mNoticeLevelList;
    }


    public List<LevelListItemData> getSelectedList() {
        return mSelectedItemList;
    }

    public void setSelectedList(List<LevelListItemData> selectedList){
        mSelectedItemList = selectedList;
    }


    /**
     * Each NoticeLevel becomes one item with its id, name, parent id and privilege, and selected
     * set to false. The items are appended to newLevelList, and that same list is returned. If
     * either argument is null, the method returns null and the caller's list is left untouched.
     */
    public List<LevelListItemData> copyLevelList(List<NoticeLevel> noticeLevelList,List<LevelListItemData> newLevelList){
        if(noticeLevelList == null || newLevelList == null){
            CLog.e(TAG,"copyLevelList,param error.");
            newLevelList = null;
        }else{
            for(NoticeLevel temp:noticeLevelList){
                LevelListItemData data = new LevelListItemData();
                data.setId(temp.getId());
                data.setName(temp.getName());
                data.setParentId(temp.getParentId());
                data.setPrivilege(temp.getPrivilege());
                data.setSelected(false);
                newLevelList.add(data);
            }
        }

        return newLevelList;
    }

    public void resetSelectedList(){
        if(mSelectedItemList != null){
            mSelectedItemList.clear();
        }
    }

    /**
     * Empties both lists in place and blanks the root's id and name but keeps the same objects.
     * After a save, the getters then return empty lists and a root with empty id and name, not
     * null.
     */
    public void releaseData(){
        if(mSelectedItemList != null) {
            mSelectedItemList.clear();
        }

        if(mNoticeLevelList!=null){
            mNoticeLevelList.clear();
        }

        if(mRootNoticeLevel!=null){
            mRootNoticeLevel.setId("");
            mRootNoticeLevel.setName("");
        }
    }
}
