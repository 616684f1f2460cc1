/*
 * Lets the user pick one of three stream types, coded 1, 2 and 3 and drawn as radio-style buttons.
 * onCreate builds MoreControl first and then wires the views, because setUpView reads the stored
 * type from MoreControl to mark the current choice. Each type has both a row layout and a button,
 * and the two lead to the same handler. A handler does nothing when its type is already selected;
 * otherwise it updates bitStreamSelType, writes the type through MoreControl.setBitStreamtype and
 * redraws the three buttons, and the back button just finishes the screen.
 */
package com.velvimex.xiaoshitongyidong.setting.stream;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.more.control.MoreControl;

/**
 * 码流选择
 */
public class BitstreamSelectActivity extends BaseActivity implements View.OnClickListener
{
    public static final String BITSTREAM_TYPE_KEY = "bitStreamType";
    private static final String TAG = "BitstreamSelectActivity";

    private ImageButton bitStreamFluntBtn;
    private ImageButton bitStreamSdBtn;
    private ImageButton bitStreamHdBtn;
    private ImageButton bitStreamBackBtn;

    private RelativeLayout bitStreamFluntLayout;
    private RelativeLayout bitStreamSdLayout;
    private RelativeLayout bitStreamHdLayout;

    /**
     * Selected type, 1, 2 or 3; starts at 2 and is replaced by MoreControl's stored value in
     * setUpView, and each handler compares against it to skip taps on the type already chosen.
     */
    private int bitStreamSelType = 2;

    private MoreControl moreControl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bit_stream_select);
        // init has to come before setUpView, or moreControl would still be null there and no
        // stored type would be read or shown.
        init();
        setUpView();
    }

    private void init()
    {
        GlobalApplication globalApplication = (GlobalApplication)getApplication();
        moreControl = new MoreControl(this, globalApplication);
    }

    private void setUpView()
    {
        bitStreamFluntBtn = (ImageButton)findViewById(R.id.bit_stream_flunt_btn);
        bitStreamSdBtn = (ImageButton)findViewById(R.id.bit_stream_sd_btn);
        bitStreamHdBtn = (ImageButton)findViewById(R.id.bit_stream_hd_btn);
        bitStreamBackBtn = (ImageButton)findViewById(R.id.bit_stream_select_back_btn);

        bitStreamFluntLayout = (RelativeLayout)findViewById(R.id.bit_stream_fluent_layout);
        bitStreamSdLayout = (RelativeLayout)findViewById(R.id.bit_stream_sd_layout);
        bitStreamHdLayout = (RelativeLayout)findViewById(R.id.bit_stream_hd_layout);

        setBtnOnClickListener(bitStreamFluntBtn);
        setBtnOnClickListener(bitStreamSdBtn);
        setBtnOnClickListener(bitStreamHdBtn);
        setBtnOnClickListener(bitStreamBackBtn);
        setBtnOnClickListener(bitStreamSdLayout);
        setBtnOnClickListener(bitStreamFluntLayout);
        setBtnOnClickListener(bitStreamHdLayout);

        // Without a MoreControl the field keeps 2, but no button gets the selected drawable.
        if (null != moreControl)
        {
            bitStreamSelType = moreControl.getBitStreamType();
            setBitStreamBtnBg(bitStreamSelType);
        }
    }

    /**
     * 码流按钮标识
     * @param selectedType
     */
    private void setBitStreamBtnBg(int selectedType)
    {
        // Only runs once all three buttons are found; exactly one gets the selected drawable and
        // the other two the plain one, e.g. type 3 marks the HD button and clears SD and fluent,
        // while any value outside 1 to 3 leaves all backgrounds as they were.
        if ((null != bitStreamFluntBtn) && (null != bitStreamSdBtn) && (null != bitStreamHdBtn))
        {
            switch (selectedType)
            {
                case 1:
                    bitStreamFluntBtn.setBackgroundResource(R.drawable.rabiobox_btn_sel);
                    bitStreamSdBtn.setBackgroundResource(R.drawable.rabiobox_btn);
                    bitStreamHdBtn.setBackgroundResource(R.drawable.rabiobox_btn);
                    break;
                case 2:
                    bitStreamSdBtn.setBackgroundResource(R.drawable.rabiobox_btn_sel);
                    bitStreamFluntBtn.setBackgroundResource(R.drawable.rabiobox_btn);
                    bitStreamHdBtn.setBackgroundResource(R.drawable.rabiobox_btn);
                    break;
                case 3:
                    bitStreamHdBtn.setBackgroundResource(R.drawable.rabiobox_btn_sel);
                    bitStreamSdBtn.setBackgroundResource(R.drawable.rabiobox_btn);
                    bitStreamFluntBtn.setBackgroundResource(R.drawable.rabiobox_btn);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Overloads for buttons and row layouts; views not found in the layout are null and are
     * skipped instead of being wired.
     */
    private void setBtnOnClickListener(ImageButton btn)
    {
        if (null != btn)
        {
            btn.setOnClickListener(this);
        }
    }

    private void setBtnOnClickListener(RelativeLayout layout)
    {
        if (null != layout)
        {
            layout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v)
    {
        // A row layout and the button inside it share one handler, so tapping anywhere on a row
        // picks that type.
        switch (v.getId())
        {
            case R.id.bit_stream_select_back_btn:
                finish();
                break;
            case R.id.bit_stream_fluent_layout:
                handlebitStreamFluntBtnClick();
                break;
            case R.id.bit_stream_flunt_btn:
                handlebitStreamFluntBtnClick();
                break;
            case R.id.bit_stream_sd_layout:
                handleBitStreamSdBtnClick();
                break;
            case R.id.bit_stream_sd_btn:
                handleBitStreamSdBtnClick();
                break;
            case R.id.bit_stream_hd_layout:
                handleBitStreamHdBtnClick();
                break;
            case R.id.bit_stream_hd_btn:
                handleBitStreamHdBtnClick();
                break;
            default:
                break;
        }
    }

    private void handlebitStreamFluntBtnClick()
    {
        // With no MoreControl this handler ignores the tap without logging, unlike the SD and HD
        // handlers.
        if (null != moreControl)
        {
            // Re-tapping the current type returns early, so MoreControl is not written again.
            if (bitStreamSelType == 1)
            {
                return;
            }
            else
            {
                // The field is updated before the redraw, since setBitStreamBtnBg is given this
                // value to pick which button to mark.
                bitStreamSelType = 1;
                moreControl.setBitStreamtype(1);
                setBitStreamBtnBg(bitStreamSelType);
            }
        }
    }

    private void handleBitStreamSdBtnClick()
    {
        // A missing MoreControl is logged and the tap is otherwise ignored, leaving the selection
        // unchanged.
        if (null == moreControl)
        {
            CLog.e(TAG, "handleBitStreamSdBtnClick,param error.");
        }
        else
        {
            if (bitStreamSelType == 2)
            {
                return;
            }
            else
            {
                // Type 2 is stored locally, passed to MoreControl and then drawn, in that order.
                bitStreamSelType = 2;
                moreControl.setBitStreamtype(2);
                setBitStreamBtnBg(bitStreamSelType);
            }
        }
    }

    private void handleBitStreamHdBtnClick()
    {
        if (null == moreControl)
        {
            CLog.e(TAG, "handleBitStreamHdBtnClick,param error.");
        }
        else
        {
            if (bitStreamSelType == 3)
            {
                return;
            }
            else
            {
                // Type 3 follows the same store, persist and redraw order as the other two
                // handlers.
                bitStreamSelType = 3;
                moreControl.setBitStreamtype(3);
                setBitStreamBtnBg(bitStreamSelType);
            }
        }
    }

}
