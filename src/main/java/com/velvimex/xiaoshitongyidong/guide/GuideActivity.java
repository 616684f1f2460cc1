/*
 * Shows a swipeable introduction gallery with a row of seven indicator dots, then either opens the
 * login screen or just closes. onCreate reads the first-start flag from the application's shared
 * UserInformation, finds the views, builds a screen-sized adapter and installs listeners. Gallery
 * selection stores the position and redraws the dots and the skip/finish buttons. Flings reported
 * by the gallery arrive in onMessage and are posted to a handler that holds the activity weakly.
 * Skip, finish and Back all clear the first-start flag; the two buttons open LoginActivity only
 * while that flag was still set.
 */
package com.velvimex.xiaoshitongyidong.guide;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.guide.module.ConstantGuide;
import com.velvimex.xiaoshitongyidong.guide.ui.GuideAdapter;
import com.velvimex.xiaoshitongyidong.guide.ui.GuideGallery;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;

import java.lang.ref.WeakReference;

/**
 * Guide主界面
 *
 */
public class GuideActivity extends BaseActivity implements GuideGallery.GuideGalleryCallback {
    private GuideAdapter mGuideBaseAdapter;// Guide界面Adapter
    private GlobalApplication mGlobalApplication = null;// 全局实例化变量
    private UserInformation mUserInformation = null;// 包含的全局变量

    private ImageView mFirstImageView = null;// 底部指示第一幅图
    private ImageView mSecondImageView = null;// 底部指示第二幅图
    private ImageView mThirdImageView = null;// 底部指示第三幅图
    private ImageView mForthImageView = null;// 底部指示第四幅图
    private ImageView mFiveImageView = null;// 底部指示第五幅图
    private ImageView mSixthImageView = null;// 底部指示第六幅图
    private ImageView mSevenImageView = null;// 底部指示第七幅图
    private ImageButton mGuideExitButton = null;// guide界面跳过按钮
    private ImageButton mGuideFinishButton = null;// guide界面结束按钮
    private GuideGallery mGuideGallery = null;// 产品介绍界面gallery
    private int mGuidePictureIndex = 0;// 产品界面图片索引
    protected ViewGroup.LayoutParams mLayoutParams = null;// 自适应布局
    /**
     * Defaults to true, so when no UserInformation is available the buttons take the first-start
     * path to LoginActivity.
     */
    private boolean mIsFirstStart = true;// 是否为第一次

    private Handler gLocalHandler;

    /**
     * OnCreate
     */
    @Override
    public void onCreate(Bundle aSavedInstance) {
        super.onCreate(aSavedInstance);
        setContentView(R.layout.guide);
        // findView must run before init and listeners, which use the gallery and buttons it
        // assigns.
        getInfromationFromLocal();
        findView();
        init();
        listeners();
    }

    /**
     * Leaves mIsFirstStart at its default when the application or its UserInformation is null.
     */
    private void getInfromationFromLocal() {
        mGlobalApplication = (GlobalApplication) getApplication();
        if (mGlobalApplication != null) {
            mUserInformation = getUserInformation();
            if (mUserInformation != null) {
                mIsFirstStart = mUserInformation.getIsFirstStart();
            }
        }
    }

    /**
     * aType is ignored; only the id travels, as msg.what, so the work runs later in
     * MyHandler.handleMessage on the thread that created the handler (the main thread, since init
     * runs in onCreate).
     */
    @Override
    public void onMessage(int aID, String aType) {
        Message aMessage = new Message();
        aMessage.what = aID;
        if (gLocalHandler != null) {
            gLocalHandler.sendMessage(aMessage);
        }
    }

    /**
     * Keeps the activity through a WeakReference so a queued message doesn't keep a destroyed
     * activity reachable; a message that arrives after the activity is gone is dropped at the
     * first check.
     */
    static class MyHandler extends Handler {
        Dialog waittingDialog;
        WeakReference<GuideActivity> mActivity;

        MyHandler(GuideActivity activity) {
            if (activity != null) {
                mActivity = new WeakReference<GuideActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null || mActivity.get() == null) {
                return;
            }
            // Only FINISH_ACTIVITY (0) is acted on; SCROLL_LEFT (1), which the gallery sends on
            // backward flings, falls to default and is ignored.
            switch (msg.what) {
                case ConstantGuide.FINISH_ACTIVITY:
                    mActivity.get().handleFinishActivity();
                    break;
                default:
                    break;
            }
        }
    }

    // 查找控件
    private void findView() {
        mFirstImageView = (ImageView) findViewById(R.id.firstImageView);
        mSecondImageView = (ImageView) findViewById(R.id.secondImageView);
        mThirdImageView = (ImageView) findViewById(R.id.thirdImageView);
        mForthImageView = (ImageView) findViewById(R.id.forthImageView);
        mFiveImageView = (ImageView) findViewById(R.id.fiveImageView);
        mSixthImageView = (ImageView) findViewById(R.id.sixthImageView);
        mSevenImageView = (ImageView) findViewById(R.id.sevenImageView);
        mGuideExitButton = (ImageButton) findViewById(R.id.guide_exit_btn);
        mGuideFinishButton = (ImageButton) findViewById(R.id.guide_finish_btn);
        mGuideExitButton.setImageResource(R.drawable.introduction_btn);
        mGuideFinishButton.setImageResource(R.drawable.introduction_btn2);
        mGuideGallery = (GuideGallery) findViewById(R.id.gallery);
        // Registers this activity so the gallery's fling handling reaches onMessage.
        mGuideGallery.setCallback(this);
    }

    private void init() {
        gLocalHandler = new MyHandler(this);
        WindowManager aWM = getWindowManager();
        mGuideBaseAdapter = new GuideAdapter(getApplicationContext());
        if (aWM != null) {
            // Display size in pixels goes to the adapter before setAdapter, so the first getView
            // already decodes bitmaps at screen size.
            mGuideBaseAdapter.setScreenHeight(aWM.getDefaultDisplay().getHeight());
            mGuideBaseAdapter.setScreenWidth(aWM.getDefaultDisplay().getWidth());
        }
        if (mGuideGallery != null) {
            mGuideGallery.setAdapter(mGuideBaseAdapter);
        }
    }

    private UserInformation getUserInformation() {
        return mGlobalApplication.getUserInformation();
    }

    // 设置监听
    private void listeners() {
        mGuideGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position is stored before imageViewStateChange, which reads mGuidePictureIndex
                // rather than taking a parameter.
                mGuidePictureIndex = position;
                imageViewStateChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mGuideExitButton.setOnClickListener(new View.OnClickListener() {// 设置onClick事件跳过

                    @Override
                    public void onClick(View v) {
                        // The flag is cleared both locally and in the shared UserInformation, so
                        // the next time the guide is shown both buttons take the else branch and
                        // only close the screen.
                        if (mIsFirstStart) {
                            mIsFirstStart = false;
                            if (mUserInformation != null) {
                                mUserInformation.setIsFirstStart(mIsFirstStart);
                            }
                            Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            // Called right after finish so the close uses these enter/exit
                            // animations instead of the default transition.
                            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                        } else {
                            finish();
                            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                        }
                    }
                });

        // Same outcome as the skip button; the two differ only in which pages show them.
        mGuideFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
                    public void onClick(View v) {
                        if (mIsFirstStart) {
                            mIsFirstStart = false;
                            if (mUserInformation != null) {
                                mUserInformation.setIsFirstStart(mIsFirstStart);
                            }
                            Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                        } else {
                            finish();
                            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                        }
                    }
                });
    }

    /**
     * Back always clears the first-start flag and closes without opening LoginActivity; every key,
     * Back included, returns false, reporting the event as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mIsFirstStart = false;
                if (mUserInformation != null) {
                    mUserInformation.setIsFirstStart(mIsFirstStart);
                }
                finish();
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                break;

            default:
                break;
        }
        return false;
    }

    // 资源回收
    @Override
    protected void onDestroy() {
        // Cached bitmaps are released through the helper first, then each page view still attached
        // to the gallery is found by the resource ID the adapter set as its tag and has its bitmap
        // detached.
        if (mGuideBaseAdapter != null) {
            mGuideBaseAdapter.cleanBitmap();
        }
        int[] imagesCN = mGuideBaseAdapter.getmArrImagesCN();
        for (int i = 0; i < imagesCN.length; i++) {
            // i stays below the length, so i % imagesCN.length is just i.
            final ImageView imageView = (ImageView) mGuideGallery.findViewWithTag(imagesCN[i % imagesCN.length]);
            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
        }
        super.onDestroy();
    }

    // 图片状态变化监听
    protected void imageViewStateChange() {
        // Each case selects the current dot and resets only its immediate neighbours, so it relies
        // on selection moving one position at a time; e.g. moving from 1 to 2 resets dots 1 and 3
        // and selects dot 2.
        switch (mGuidePictureIndex) {
            case ConstantGuide.FIRST_BACKGROUND:
                mFirstImageView.setImageResource(R.drawable.guide_round_point_sel);
                mSecondImageView.setImageResource(R.drawable.guide_round_point);
                mGuideExitButton.setVisibility(View.VISIBLE);
                mGuideFinishButton.setVisibility(View.INVISIBLE);
                break;

            case ConstantGuide.SECOND_BACKGROUND:
                mFirstImageView.setImageResource(R.drawable.guide_round_point);
                mSecondImageView.setImageResource(R.drawable.guide_round_point_sel);
                mThirdImageView.setImageResource(R.drawable.guide_round_point);
                mGuideExitButton.setVisibility(View.VISIBLE);
                mGuideFinishButton.setVisibility(View.INVISIBLE);
                break;

            case ConstantGuide.THIRD_BACKGROUND:
                mSecondImageView.setImageResource(R.drawable.guide_round_point);
                mThirdImageView.setImageResource(R.drawable.guide_round_point_sel);
                mForthImageView.setImageResource(R.drawable.guide_round_point);
                mGuideExitButton.setVisibility(View.VISIBLE);
                mGuideFinishButton.setVisibility(View.INVISIBLE);
                break;

            case ConstantGuide.FOURTH_BACKGROUND:
                mThirdImageView.setImageResource(R.drawable.guide_round_point);
                mForthImageView.setImageResource(R.drawable.guide_round_point_sel);
                mFiveImageView.setImageResource(R.drawable.guide_round_point);
                mGuideExitButton.setVisibility(View.VISIBLE);
                mGuideFinishButton.setVisibility(View.INVISIBLE);
                break;

            case ConstantGuide.FIFTH_BACKGROUND:
                mForthImageView.setImageResource(R.drawable.guide_round_point);
                mFiveImageView.setImageResource(R.drawable.guide_round_point_sel);
                mSixthImageView.setImageResource(R.drawable.guide_round_point);
                mGuideExitButton.setVisibility(View.VISIBLE);
                mGuideFinishButton.setVisibility(View.INVISIBLE);
                break;

            case ConstantGuide.SIXTH_BACKGROUND:
                mFiveImageView.setImageResource(R.drawable.guide_round_point);
                mSixthImageView.setImageResource(R.drawable.guide_round_point_sel);
                mSevenImageView.setImageResource(R.drawable.guide_round_point);
                // The last two positions swap the skip button for the finish button.
                mGuideExitButton.setVisibility(View.INVISIBLE);
                mGuideFinishButton.setVisibility(View.VISIBLE);
                break;

            case ConstantGuide.SEVEN_BACKGROUND:
                mSixthImageView.setImageResource(R.drawable.guide_round_point);
                mSevenImageView.setImageResource(R.drawable.guide_round_point_sel);
                mGuideExitButton.setVisibility(View.INVISIBLE);
                mGuideFinishButton.setVisibility(View.VISIBLE);
                break;

            // Positions outside 0..6 leave the dots and buttons unchanged.
            default:
                break;
        }
    }

    /**
     * Called from MyHandler when a FINISH_ACTIVITY message arrives; protected so a subclass can
     * supply the behaviour.
     */
    protected void handleFinishActivity() {
    }

}
