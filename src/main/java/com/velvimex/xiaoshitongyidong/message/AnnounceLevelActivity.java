/*
 * Shows the notice levels from the shared LevelDataManager as a checklist of fresh item objects:
 * the root level first, then every entry of the manager's level list. Items whose ids appear in
 * the manager's saved selection are marked; when there is no saved selection, every item starts
 * checked. A LevelTreeAdapter drives a multi-choice ListView over these items. Leaving through the
 * back button or the back key hands the adapter's selected items back to the manager and finishes.
 * init must run before setUpView, because the adapter is built from mListDatas.
 */
package com.velvimex.xiaoshitongyidong.message;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.vmsnetsdk.netLayer.msp.login.NoticeLevel;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.message.module.leveltreelist.LevelDataManager;
import com.velvimex.xiaoshitongyidong.message.module.leveltreelist.LevelListItemData;
import com.velvimex.xiaoshitongyidong.message.module.leveltreelist.LevelTreeAdapter;
import com.velvimex.xiaoshitongyidong.message.module.leveltreelist.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnnounceLevelActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "AnnounceLevelActivity";

    private LevelDataManager mLevelDataManager = null;

    private NoticeLevel mRootNoticeLevel = null;

    private List<LevelListItemData> mNoticeLevelList = null;

    private ImageButton mBack = null;

    private TextView mEnsure = null;

    private TextView mTitle = null;

    private ListView mLevelTreeView = null;

    private List<LevelListItemData> mListDatas = null;

    private LevelTreeAdapter<LevelListItemData> mLevelTreeAdapter = null;

    private TreeListViewAdapter.OnTreeNodeClickListener onTreeNodeClickListener = null;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_level);
        init();
        setUpView();
    }

    /**
     * Reads the root level and level list from the singleton manager and builds mListDatas from
     * them. The manager's lists are assumed non-null here.
     */
    private void init () {
        mLevelDataManager = LevelDataManager.getInstance();
        mRootNoticeLevel = mLevelDataManager.getRootNoticeLevel();
        mNoticeLevelList = mLevelDataManager.getLevelList();

        // New objects are made so that the marks set below do not alter the manager's own items.
        // The root is added without a parent id and starts unselected.
        mListDatas = new ArrayList<LevelListItemData>();
        LevelListItemData root = new LevelListItemData();
        root.setId(mRootNoticeLevel.getId());
        root.setName(mRootNoticeLevel.getName());
        root.setSelected(false);
        root.setPrivilege(mRootNoticeLevel.getPrivilege());
        mListDatas.add(root);

        for(LevelListItemData temp: mNoticeLevelList) {
            LevelListItemData data = new LevelListItemData();
            data.setId(temp.getId());
            data.setName(temp.getName());
            data.setPrivilege(temp.getPrivilege());
            data.setParentId(temp.getParentId());
            data.setSelected(temp.isSelected());
            mListDatas.add(data);
        }

        // Ids are compared with equals, checking each saved item against every list item. Items
        // whose ids are not saved keep the flag copied above, so the root stays unchecked unless
        // its id is saved. An empty or null saved list means nothing was chosen before, so
        // everything is checked.
        List<LevelListItemData> seletedList = mLevelDataManager.getSelectedList();
        if (seletedList != null && !seletedList.isEmpty()) {
            for(LevelListItemData tempselected: seletedList) {
                for (LevelListItemData tempnew: mListDatas) {
                    if (tempselected.getId().equals(tempnew.getId())) {
                        tempnew.setSelected(true);
                    }
                }
            }
        } else {
            // 初始化所有的checkbox为选中状态
            setAllItemsSelected(mListDatas, true);
        }
    }

    private void setUpView () {
        mBack = (ImageButton) findViewById(R.id.backbtn);
        mBack.setOnClickListener(this);

        mLevelTreeView = (ListView) findViewById(R.id.level_list);

        try {
            // If construction throws either caught exception, mLevelTreeAdapter stays null, the
            // list shows nothing, and goBack later skips saving.
            mLevelTreeAdapter = new LevelTreeAdapter<LevelListItemData>(
                    mLevelTreeView, this, mListDatas, 0);
            mLevelTreeView.setAdapter(mLevelTreeAdapter);
            mLevelTreeView.setItemsCanFocus(false);
            // Lets several rows be checked at once, matching the selection list the adapter
            // returns.
            mLevelTreeView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // The listener only logs, so a node click changes nothing beyond what the adapter does
            // itself.
            onTreeNodeClickListener = new TreeListViewAdapter.OnTreeNodeClickListener() {

                @Override
                public void onClick(LevelListItemData node, int position) {
                    CLog.d(TAG, "OnTreeNodeClickListener onClick");
                }

            };
            mLevelTreeAdapter.setOnTreeNodeClickListener(onTreeNodeClickListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CLog.e(TAG, " IllegalArgumentException");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CLog.e(TAG, "IllegalAccessException");
        }
    }

    @Override
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                goBack();
            break;
            default:
            break;
        }
    }

    /**
     * Any key other than back is ignored. False is returned even after finishing, so the event is
     * not reported as consumed.
     */
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
            break;
            default:
            break;
        }
        return false;
    }

    private void goBack () {
        // Without an adapter there is no selection to read, so the manager keeps whatever it
        // stored before.
        if ((null != mLevelTreeAdapter) && (null != mLevelDataManager)) {
            List<LevelListItemData> selectedList = mLevelTreeAdapter.getSelectedItems();
            mLevelDataManager.setSelectedList(selectedList);
        }

        finish();
    }

    private void onEnsureButtonClick () {
        if ((null != mLevelTreeAdapter) && (null != mLevelDataManager)) {
            List<LevelListItemData> selectedList = mLevelTreeAdapter.getSelectedItems();
            mLevelDataManager.setSelectedList(selectedList);
        }
        finish();

    }

    /**
     * 设置是否全选
     *
     * @param mListDatas
     * @param isSelected
     */
    public void setAllItemsSelected (List<LevelListItemData> mListDatas, boolean isSelected) {
        // A null list is ignored. Otherwise every item gets the same flag.
        if (null != mListDatas) {
            for (LevelListItemData temp : mListDatas) {
                temp.setSelected(isSelected);
            }
        }
    }
}
