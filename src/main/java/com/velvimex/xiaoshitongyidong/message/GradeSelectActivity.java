/*
 * Lets the user pick one of three grade types (1 high, 2 middle, 3 low) and writes the choice
 * straight into the UserInformation held by GlobalApplication. init fetches that object. setUpView
 * then wires clicks and paints the current type, so init must come first. Each button and the row
 * around it lead to the same handler, which stores the new type and repaints the three radio-style
 * backgrounds. The back button only finishes, since every change has already been saved. Without
 * user information, clicks only log an error and type 1 stays shown.
 */
package com.velvimex.xiaoshitongyidong.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;

public class GradeSelectActivity extends BaseActivity implements View.OnClickListener {

    public static final String GRADE_TYPE = "gradeType";
    private static final String TAG = "GradeSelectActivity";

    private ImageButton gradeHighBtn = null;

    private ImageButton gradeMiddleBtn = null;

    private ImageButton gradeLowBtn = null;
    private ImageButton backBtn;
    /**
     * Mirrors the type last shown and stored. It stays 1 when no user information is available.
     */
    private int gradeSelectType = 1;
    private RelativeLayout gradeHighLayout;
    private RelativeLayout gradeMiddleLayout;
    private RelativeLayout gradeLowLayout;
    private UserInformation userInformation = null;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_select);
        init();
        setUpView();
    }

    private void init () {
        GlobalApplication globalApplication = (GlobalApplication)getApplication();
        if (null != globalApplication) {
            userInformation = globalApplication.getUserInformation();
        }
    }

    private void setUpView () {
        gradeHighBtn = (ImageButton) findViewById(R.id.grade_high_btn);
        gradeMiddleBtn = (ImageButton) findViewById(R.id.grade_middle_btn);
        gradeLowBtn = (ImageButton) findViewById(R.id.grade_low_btn);
        backBtn = (ImageButton) findViewById(R.id.grade_select_back_btn);

        gradeHighLayout = (RelativeLayout) findViewById(R.id.grade_high);
        gradeMiddleLayout = (RelativeLayout) findViewById(R.id.grade_middle);
        gradeLowLayout = (RelativeLayout) findViewById(R.id.grade_low);

        setBtnOnClickListener(gradeHighBtn);
        setBtnOnClickListener(gradeMiddleBtn);
        setBtnOnClickListener(gradeLowBtn);
        setBtnOnClickListener(backBtn);
        setBtnOnClickListener(gradeHighLayout);
        setBtnOnClickListener(gradeMiddleLayout);
        setBtnOnClickListener(gradeLowLayout);
        // The stored type replaces the default. A value outside 1 to 3 leaves the layout's own
        // backgrounds, because setGradeBtnBg has no matching case.
        if (null != userInformation) {
            gradeSelectType = userInformation.getGradeType();
        }
        setGradeBtnBg(gradeSelectType);
    }

    /***
     *  Function:设置分级bg color
     *  Input:    selected 1,表示gradeHighBtn, 2, 表示gradeMiddleBtn, 3,表示gradeLowBtn
     **/
    private void setGradeBtnBg (int selectedType) {
        // Nothing is painted unless all three buttons were found in the layout.
        if ((null == gradeHighBtn) || (null == gradeMiddleBtn) || (null == gradeLowBtn)) {
            return;
        }

        // Exactly one button gets the selected drawable and the other two get the plain one. For
        // example, type 2 marks only gradeMiddleBtn.
        switch (selectedType) {
            case 1:
                gradeHighBtn.setBackgroundResource(R.drawable.rabiobox_btn_sel);
                gradeMiddleBtn.setBackgroundResource(R.drawable.rabiobox_btn);
                gradeLowBtn.setBackgroundResource(R.drawable.rabiobox_btn);
            break;
            case 2:
                gradeMiddleBtn.setBackgroundResource(R.drawable.rabiobox_btn_sel);
                gradeHighBtn.setBackgroundResource(R.drawable.rabiobox_btn);
                gradeLowBtn.setBackgroundResource(R.drawable.rabiobox_btn);
            break;
            case 3:
                gradeLowBtn.setBackgroundResource(R.drawable.rabiobox_btn_sel);
                gradeHighBtn.setBackgroundResource(R.drawable.rabiobox_btn);
                gradeMiddleBtn.setBackgroundResource(R.drawable.rabiobox_btn);
            break;
            default:
            break;
        }
    }

    /**
     * The two overloads register this activity as listener for buttons and row layouts and skip
     * views that were not found.
     */
    private void setBtnOnClickListener (ImageButton btn) {
        if (btn != null) {
            btn.setOnClickListener(this);

        }
    }
    private void setBtnOnClickListener (RelativeLayout layout) {
        if (layout != null) {
            layout.setOnClickListener(this);

        }
    }

    @Override
    public void onClick (View v) {
        // Each grade has two ids, the row layout and the button inside it, so a tap anywhere on
        // the row picks that grade.
        switch (v.getId()) {
           case R.id.grade_select_back_btn:
               finish();
               break;
           case R.id.grade_high:
               handleGradeHighBtnClick();
               break;
            case R.id.grade_high_btn:
            handleGradeHighBtnClick();
            break;
            case R.id.grade_middle:
                handleGradeMiddleBtnClick();
                break;
           case R.id.grade_middle_btn:
               handleGradeMiddleBtnClick();
           break;
            case R.id.grade_low:
                handleGradeLowBtnClick();
            break;
            case R.id.grade_low_btn:
                handleGradeLowBtnClick();
            break;
            default:
            break;
        }
    }

    /**
     * Returns early without user information, so neither the field nor the background changes.
     */
    private void handleGradeHighBtnClick () {
        if (null == userInformation) {
            CLog.e(TAG, "handleGradeHighBtnClick,param error.");
            return;
        }

        // Only a real change is stored and repainted. From type 2, tapping high writes 1 and
        // repaints; tapping high again does nothing.
        if (gradeSelectType != 1) {
            gradeSelectType = 1;
            userInformation.setGradeType(gradeSelectType);
            setGradeBtnBg(1);
        }
    }

    private void handleGradeMiddleBtnClick () {
        if (null == userInformation) {
            CLog.e(TAG, "handleGradeMiddleBtnClick,param error.");
            return;
        }

        // Same pattern for middle: from type 1 or 3 it writes 2 and repaints, and a repeat tap is
        // ignored.
        if (gradeSelectType != 2) {
            gradeSelectType = 2;
            userInformation.setGradeType(gradeSelectType);
            setGradeBtnBg(2);
        }
    }

    private void handleGradeLowBtnClick () {
        if (null == userInformation) {
            CLog.e(TAG, "handleGradeLowBtnClick,param error.");
            return;
        }

        // Same pattern for low. The new value goes to the shared UserInformation at once, with no
        // confirm step.
        if (gradeSelectType != 3) {
            gradeSelectType = 3;
            userInformation.setGradeType(gradeSelectType);
            setGradeBtnBg(3);
        }
    }
}
