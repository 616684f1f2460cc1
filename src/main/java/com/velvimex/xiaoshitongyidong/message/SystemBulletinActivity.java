/*
 * Shows the system bulletins (message type "SM") and keeps them in step with the server.
 * SystemMsgDetailNetControl calls run on AsyncTasks and store results in the PushMsgDetailManager
 * singleton, which are copied into PushMsgManager and shown through BulletinAdapter. Data enters
 * by four routes: the first load in getData, pull-down refresh, pull-up history paging keyed by
 * the lowest held bulletin id, and a broadcast receiver that fetches one pushed bulletin by id.
 * Each onPostExecute moves the screen into one of four view states (loading, failed, list, no
 * data). onCreate must run init and findViews before getData, and the receiver registered there is
 * unregistered in onDestroy.
 */
package com.velvimex.xiaoshitongyidong.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.widget.pulltorefresh.library.PullToRefreshBase;
import com.custom.widget.pulltorefresh.library.PullToRefreshScrollView;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.CustomListView;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.message.control.manage.PushMsgDetailManager;
import com.velvimex.xiaoshitongyidong.message.control.manage.PushMsgManager;
import com.velvimex.xiaoshitongyidong.message.control.system.SystemMsgDetailNetControl;
import com.velvimex.xiaoshitongyidong.message.module.PushMsg;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgDetail;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgUnreadCount;
import com.velvimex.xiaoshitongyidong.message.ui.BulletinAdapter;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-to-refresh, click and touch listener, so all user input comes back to
 * methods of this activity.
 */
public class SystemBulletinActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ScrollView>,
        View.OnClickListener,
        View.OnTouchListener {

    /**
     * Tag for the CLog debug output written by the paging task and the broadcast receiver.
     */
    protected static final String TAG = "SystemBullentinActivity";
    // ~ 系统公告适配器
    private BulletinAdapter mBullentinAdapter = null;
    /**
     * One network control shared by every task; onPostExecute reads its getErrorCode after the
     * background call, so the code seen is from the last request made on it.
     */
    private SystemMsgDetailNetControl mNetControl;
    /**
     * Process-wide singleton holding the displayed detail list; the back paths clear it, so list
     * data does not survive leaving this screen.
     */
    private PushMsgDetailManager mBulletinDetailManager = null;

    /**
     * Container whose pull-down and pull-up gestures start RefreshDataTask and MoreDataTask.
     */
    private PullToRefreshScrollView mPullRefreshScrollView = null;
    // ~ 公告列表
    private CustomListView mBullentinLv = null;
    // ~ 暂无公告
    private ImageView mNoBullentinIv = null;
    // ~ 获取数据失败时显示，重新加载按钮
    private TextView mReloadTv = null;
    // ~ 加载数据时，加载进度条
    private ProgressBar mLoadingPb = null;
    // ~ 加载数据时，显示进度条文字
    private TextView mLoadingtv = null;
    // ~ 返回按钮
    private ImageButton mBackBtn = null;
    // ~ Toast对象
    private Toast mToast = null;

    // ~ 服务器地址、SessionId
    private String mSessionId;
    /**
     * Filled once in init; if the application or its user information is null they stay null and
     * are still passed to every network call.
     */
    private String mServAddr;

    // ~ 广播接收器
    private BroadcastReceiver mReceiver = null;

    /**
     * Order matters: init creates mNetControl and the adapter and findViews binds the views, and
     * both must be done before getData toggles views and starts the task.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_bullentin);

        init();

        findViews();

        getData();

        // ~ 注册消息接收器
        registerMessageReceiver();
    }

    /**
     * Pairs with the registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 反注册广播接收器
        unregisterMessageReceiver();
    }

    /**
     * Creates the helpers and copies the server address and session id from the signed-in user's
     * information.
     */
    private void init() {
        mNetControl = new SystemMsgDetailNetControl();
        mBulletinDetailManager = PushMsgDetailManager.getInstance();
        mBullentinAdapter = new BulletinAdapter(this);

        // Each level is null-checked, so a missing user leaves the connection fields unset rather
        // than throwing here.
        GlobalApplication appObj = (GlobalApplication) getApplication();
        if (appObj != null) {
            UserInformation userInfoObj = appObj.getUserInformation();
            if (userInfoObj != null) {
                mServAddr = userInfoObj.getServerAddress();
                mSessionId = userInfoObj.getSessionId();
            }
        }
    }

    /**
     * Binds the views and wires the back button, the reload text and the pull-to-refresh container
     * to this activity.
     */
    private void findViews() {
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(this);

        mBullentinLv = (CustomListView) findViewById(R.id.bullentin_lv);
        mNoBullentinIv = (ImageView) findViewById(R.id.no_bullentin_iv);

        mReloadTv = (TextView) findViewById(R.id.reload_tv);
        mReloadTv.setOnClickListener(this);

        mLoadingPb = (ProgressBar) findViewById(R.id.loading_pb);

        mLoadingtv = (TextView) findViewById(R.id.loading_tv);

        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
    }

    /**
     * First load: fails fast when offline, otherwise shows the spinner and fetches the list, the
     * unread count and the checked state in the background.
     */
    private void getData() {
        // With no network the reload button appears at once and no task is started.
        if (!SystemUtils.detectorNetwork(this)) {
            showLoadFailUI();
            showToast(R.string.network_exception);
            return;
        }
        showLoadingUI();
        new AsyncTask<Void, Void, Boolean>() {
            // Written in doInBackground and read in onPostExecute on the UI thread, since
            // AsyncTask runs the second only after the first returns.
            List<PushMsgDetail> bulletinDetailList = null;

            @Override
            protected Boolean doInBackground(Void... params) {
                if (mNetControl == null) {
                    return false;
                }
                // Marks the "SM" messages as checked on the server before the list is fetched; its
                // result is ignored here.
                mNetControl.checkMsgByType(mServAddr, mSessionId,
                        "SM");
                List<PushMsgDetail> bulletinDetails = new ArrayList<PushMsgDetail>();
                // Fills bulletinDetails in place; when ret is false the manager is left unchanged.
                boolean ret = mNetControl.getMsgDetailList(mServAddr, mSessionId,
                        "SM", bulletinDetails);
                if (ret) {
                    // The adapter later gets the list read back from the manager, not the local
                    // one, so what is shown is whatever the manager holds after the set.
                    mBulletinDetailManager.setBulletinDetailList(bulletinDetails);
                    bulletinDetailList = mBulletinDetailManager
                            .getBulletinDetailList();
                    // Refreshes the tab badge. The broadcast it sends carries no bulletinId, so
                    // this activity's own receiver returns early on it.
                    PushMsgUnreadCount bullentinCount = new PushMsgUnreadCount();
                    boolean countRet = mNetControl.getUnreadMsgCount(mServAddr, mSessionId, bullentinCount);
                    if (countRet) {
                        TabHostActivity.setUnMessageCount(bullentinCount.getTotalCount());
                        Intent intent = new Intent("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
                        sendBroadcast(intent);
                    }
                    // Mirrors the same list into PushMsgManager so that the receiver's
                    // getBulletinById can find these bulletins later.
                    PushMsgManager.getInstance().setBulletinList(bulletinDetailList,
                            "SM");
                    PushMsgManager.getInstance().checkBulletinByType(
                            "SM");
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Read before the branch because both the failure toast and the 160 test use it.
                int errorCode = mNetControl.getErrorCode();
                // A successful call can still leave the manager empty, which shows the no-data
                // view rather than an empty list.
                if (result) {
                    if (mBulletinDetailManager == null
                            || mBulletinDetailManager.isEmpty()) {
                        showNoDataUI();
                    } else {
                        showBullentinListUI();
                        mBullentinAdapter.setBullentinList(bulletinDetailList);
                        mBullentinLv.setAdapter(mBullentinAdapter);
                    }
                } else {
                    // 160：暂无消息
                    if (errorCode == 160) {
                        showNoDataUI();
                    } else {
                        // Any other failure shows the reload button, and the toast text gets the
                        // code appended, e.g. code 500 gives "text(500)".
                        showLoadFailUI();
                        showToast(R.string.get_system_bullentin_detail_list_toast,
                                errorCode);
                    }
                }
            }
        }.execute();
    }

    //刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A new task is started per gesture; nothing here stops two refreshes from overlapping.
        new RefreshDataTask().execute();
    }

    /**
     * Same fetch as getData with two differences: an empty server result keeps the current list,
     * and failure only shows a toast while the current view stays.
     */
    private class RefreshDataTask extends AsyncTask<Void, Void, Boolean> {
        List<PushMsgDetail> bulletinDetailList = null;

        @Override
        protected Boolean doInBackground(Void... params) {
            if (mNetControl == null) {
                return false;
            }
            mNetControl.checkMsgByType(mServAddr, mSessionId,
                    "SM");
            List<PushMsgDetail> bulletinDetails = new ArrayList<PushMsgDetail>();
            boolean ret = mNetControl.getMsgDetailList(mServAddr, mSessionId,
                    "SM", bulletinDetails);
            if (ret) {
                // If the server returns no entries, the previous list and unread badge are left as
                // they are.
                if (!bulletinDetails.isEmpty()) {
                    // Clears first so that the new list replaces the old one instead of being
                    // merged into it.
                    mBulletinDetailManager.clearBulletinDetailList();
                    mBulletinDetailManager
                            .setBulletinDetailList(bulletinDetails);
                    PushMsgUnreadCount bullentinCount = new PushMsgUnreadCount();
                    boolean countRet = mNetControl.getUnreadMsgCount(mServAddr, mSessionId, bullentinCount);
                    if (countRet) {
                        TabHostActivity.setUnMessageCount(bullentinCount.getTotalCount());
                        Intent intent = new Intent("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
                        sendBroadcast(intent);
                    }
                }
                // Read back even when nothing new arrived, so PushMsgManager is re-synced with the
                // kept list.
                bulletinDetailList = mBulletinDetailManager
                        .getBulletinDetailList();
                PushMsgManager.getInstance().setBulletinList(bulletinDetailList,
                        "SM");
                PushMsgManager.getInstance().checkBulletinByType(
                        "SM");
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Called before any branch so the pull indicator stops on every outcome, success or
            // failure.
            mPullRefreshScrollView.onRefreshComplete();
            int errorCode = mNetControl.getErrorCode();
            if (result) {
                if (mBulletinDetailManager == null
                        || mBulletinDetailManager.isEmpty()) {
                    showNoDataUI();
                } else {
                    showBullentinListUI();
                    mBullentinAdapter.setBullentinList(bulletinDetailList);
                    mBullentinLv.setAdapter(mBullentinAdapter);
                }
            } else {
                // Code 160 switches to the no-data view, while other codes leave the current view
                // in place and only show a toast.
                if (errorCode == 160) {
                    showNoDataUI();
                } else {
                    showToast(R.string.refesh_bullentin_fail_text, errorCode);
                }
            }
            super.onPostExecute(result);
        }

    }

    //加载更多
    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        new MoreDataTask().execute();
    }

    /**
     * Always returns null; the outcome is handed to onPostExecute through the bRet,
     * bulletinDetailList and errorCode fields.
     */
    private class MoreDataTask extends AsyncTask<Void, Void, String[]> {

        boolean bRet = false;
        List<PushMsgDetail> bulletinDetailList = null;
        int errorCode;

        @Override
        protected String[] doInBackground(Void... params) {
            if (mNetControl != null) {
                // The lowest held id is the paging cursor sent to the history request.
                String bulletinID = mBulletinDetailManager.getLowBulletinId();
                // With no cursor the task ends with bRet false and code 160, so onPostExecute
                // shows no toast.
                if (bulletinID == null || bulletinID.equalsIgnoreCase("")) {
                    errorCode = 160;
                    return null;
                }
                List<PushMsgDetail> bulletinDetails = new ArrayList<PushMsgDetail>();
                CLog.d(TAG, "MoreDataTask bulletinID:" + bulletinID);
                bRet = mNetControl.getMsgDetailHistoryList(mServAddr, mSessionId, bulletinID,
                        "SM", bulletinDetails);
                if (bRet) {
                    // An empty page adds nothing, but the manager's list is still read back and
                    // re-synced.
                    if (!bulletinDetails.isEmpty()) {
                        mBulletinDetailManager
                                .addBulletinDetailList(bulletinDetails);
                    }
                    bulletinDetailList = mBulletinDetailManager
                            .getBulletinDetailList();
                    PushMsgManager.getInstance().setBulletinList(
                            bulletinDetailList,
                            "SM");
                } else {
                    // errorCode is only set on failure; if mNetControl is null it stays 0, so a
                    // toast without a code suffix is shown.
                    errorCode = mNetControl.getErrorCode();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            mPullRefreshScrollView.onRefreshComplete();

            if (bRet) {
                if (mBulletinDetailManager != null
                        && !mBulletinDetailManager.isEmpty()) {
                    mBullentinAdapter.setBullentinList(bulletinDetailList);
                    mBullentinLv.setAdapter(mBullentinAdapter);
                    // Selects the last row, e.g. 25 rows gives position 24, after the adapter is
                    // reset with the longer list.
                    mBullentinLv.setSelection(mBullentinAdapter.getCount() - 1);
                }
            } else {
                // 160 means there is no more history, so no toast is shown for it.
                if (errorCode != 160) {
                    showToast(R.string.more_bullentin_fail_text, errorCode);
                }
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.back_btn:
                // Sets RESULT_OK, empties the shared list and finishes with the slide-out
                // animation; onKeyDown repeats the same steps for the back key.
                setResult(RESULT_OK);
                mBulletinDetailManager.clearBulletinDetailList();
                finish();
                overridePendingTransition(R.anim.activity_left_in,
                        R.anim.activity_right_out);
                break;

            // 重新加载
            case R.id.reload_tv:
                // Retry runs the full first-load path again, including the network check.
                getData();
                break;

            default:
                break;
        }
    }

    /**
     * Returns false for every key, the back key included, so the event is reported as not
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            mBulletinDetailManager.clearBulletinDetailList();
            finish();
            overridePendingTransition(R.anim.activity_left_in,
                    R.anim.activity_right_out);
        }
        return false;
    }

    /**
     * Reuses one Toast object, so a new message replaces the text of the one on screen instead of
     * stacking a second toast.
     */
    private void showToast(int id) {
        // 显示Toast
        String txt = getString(id);
        if (txt != null && !txt.equalsIgnoreCase("")) {
            if (mToast == null) {
                mToast = Toast.makeText(this, txt, Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                mToast.setText(txt);
            }
            mToast.show();
        }
    }

    /**
     * @description 显示toast，错误码不为0或200时附加在文字后
     * @param id
     * @param errorCode void
     */
    private void showToast(int id, int errorCode) {
        // e.g. code 404 gives "text(404)", while 0 and 200 leave the text bare.
        String txt = getString(id);
        if (errorCode != 0
                && errorCode != 200) {
            txt += "(" + errorCode + ")";
        }
        if (txt != null && !txt.equalsIgnoreCase("")) {
            if (mToast == null) {
                mToast = Toast.makeText(this, txt, Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                mToast.setText(txt);
            }
            mToast.show();
        }
    }

    /**
     * Returns false so touch events are never consumed here.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }

    /**
     * Only the spinner and its text are visible; the list container and the reload button are
     * hidden.
     */
    private void showLoadingUI() {
        mLoadingPb.setVisibility(View.VISIBLE);
        mLoadingtv.setVisibility(View.VISIBLE);

        mPullRefreshScrollView.setVisibility(View.GONE);
        mReloadTv.setVisibility(View.GONE);
    }

    /**
     * Hides everything but the reload button, which calls getData again.
     */
    private void showLoadFailUI() {
        mReloadTv.setVisibility(View.VISIBLE);

        mLoadingtv.setVisibility(View.GONE);
        mLoadingPb.setVisibility(View.GONE);
        mPullRefreshScrollView.setVisibility(View.GONE);

        mNoBullentinIv.setVisibility(View.GONE);
        mBullentinLv.setVisibility(View.GONE);
    }

    /**
     * Shows the container with the list and hides the empty-state image.
     */
    private void showBullentinListUI() {
        mLoadingtv.setVisibility(View.GONE);
        mLoadingPb.setVisibility(View.GONE);
        mReloadTv.setVisibility(View.GONE);

        mPullRefreshScrollView.setVisibility(View.VISIBLE);
        mBullentinLv.setVisibility(View.VISIBLE);
        mNoBullentinIv.setVisibility(View.GONE);
    }

    /**
     * Keeps the container visible so a pull-down refresh is still possible while the empty-state
     * image is shown.
     */
    private void showNoDataUI() {
        mLoadingtv.setVisibility(View.GONE);
        mLoadingPb.setVisibility(View.GONE);
        mReloadTv.setVisibility(View.GONE);

        mPullRefreshScrollView.setVisibility(View.VISIBLE);
        mBullentinLv.setVisibility(View.GONE);
        mNoBullentinIv.setVisibility(View.VISIBLE);
    }

    /**
     * @description 注册消息接收器，接收新消息的推送
     * void
     */
    private void registerMessageReceiver() {
        // On each notification broadcast that names a bulletinId, fetches that one bulletin and
        // adds it to the list unless it is already held.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CLog.d(TAG, "onReceive:" + intent.getAction());
                // The filter admits only this action, so this test matches every intent this
                // receiver is given.
                if (intent.getAction().equals(
                        "com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW")) {
                    final String bulletinId = intent
                            .getStringExtra("bulletinId");
                    // Broadcasts without an id are ignored, including the ones this activity sends
                    // itself.
                    if (bulletinId == null) {
                        return;
                    }
                    new AsyncTask<Void, Void, String[]>() {

                        boolean bRet = false;
                        List<PushMsgDetail> bulletinDetailList = null;

                        @Override
                        protected String[] doInBackground(Void... params) {
                            if (mNetControl != null) {
                                // A bulletin found with a type other than "SM" is skipped; one
                                // that is not found at all still goes on to be fetched.
                                PushMsg bulletin = PushMsgManager
                                        .getInstance()
                                        .getBulletinById(bulletinId);
                                if (bulletin != null
                                        && !bulletin
                                                .getType()
                                                .equalsIgnoreCase(
                                                        "SM")) {
                                    return null;
                                }
                                // When the manager already contains the bulletin, no request is
                                // made and bRet stays true, but the list field stays null, so
                                // onPostExecute changes nothing.
                                bRet = mBulletinDetailManager.contain(bulletin);
                                if (bRet) {
                                    CLog.d(TAG, "onReceive "
                                            + bulletin.getId() + " is exsit");
                                    return null;
                                }
                                PushMsgDetail bltnDetail = new PushMsgDetail();
                                CLog.d(TAG, "onReceive bulletinId:"
                                        + bulletinId);
                                // Fetches the single detail into bltnDetail, which is added to the
                                // manager only if the call succeeds.
                                bRet = mNetControl.getMsgDetail(mServAddr,
                                        mSessionId, bulletinId, bltnDetail);
                                if (bRet) {
                                    mBulletinDetailManager
                                            .addBulletinDetail(bltnDetail);
                                    bulletinDetailList = mBulletinDetailManager
                                            .getBulletinDetailList();
                                    // The local PushMsg is marked checked only when the server
                                    // check succeeds and the bulletin was found locally.
                                    if (mNetControl.checkMsgByType(
                                            mServAddr, mSessionId,
                                            "SM") && bulletin != null) {
                                        bulletin.setChecked(true);
                                    }
                                    // The extra -1 goes out with no bulletinId, so this receiver
                                    // ignores this broadcast when it comes back.
                                    Intent intent = new Intent("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
                                    intent.putExtra("notification_new_bltn_num",
                                            -1);
                                    sendBroadcast(intent);
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(String[] result) {
                            // The view changes only when a fetch added a bulletin and the list is
                            // non-empty; failures are silent.
                            if (bRet && bulletinDetailList != null
                                    && !bulletinDetailList.isEmpty()) {
                                mBullentinAdapter
                                        .setBullentinList(bulletinDetailList);
                                mBullentinLv
                                        .setAdapter(mBullentinAdapter);
                                showBullentinListUI();
                            }
                        }
                    }.execute();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW");
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * @description 反注册消息接收器
     * void
     */
    private void unregisterMessageReceiver() {
        // Needs the receiver created in onCreate; onDestroy is the only caller.
        unregisterReceiver(mReceiver);
    }
}
