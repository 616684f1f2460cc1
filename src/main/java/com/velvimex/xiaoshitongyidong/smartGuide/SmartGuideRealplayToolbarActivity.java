/*
 * Shows the toolbar page of the live-view guide, the step opened from
 * SmartGuideRealplayMainActivity's known button. Back is swallowed, so the known button is the
 * only way out. Tapping it closes the page and records through
 * SmartGuideControl.setRealPlayMainGuided(true) that the live-view guide has been completed.
 */
package com.velvimex.xiaoshitongyidong.smartGuide;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.smartGuide.control.SmartGuideControl;

public class SmartGuideRealplayToolbarActivity extends BaseActivity{
    private ImageView knownBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_guide_realplay_toolbar);
        setupView();
    }

    /**
     * 初始化控件
     */
    private void setupView(){
        knownBtn = (ImageView)findViewById(R.id.known_btn);
        if(null != knownBtn){
            knownBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    // finish only asks for the page to close, so these lines still run after it
                    // and the completed flag is still written.
                    SmartGuideControl smartGuideControl = new SmartGuideControl(SmartGuideRealplayToolbarActivity.this);
                    smartGuideControl.setRealPlayMainGuided(true);

                }
            });
        }
    }

    /**
     * 点击返回键不退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so the guide cannot be dismissed early; any other key goes to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
