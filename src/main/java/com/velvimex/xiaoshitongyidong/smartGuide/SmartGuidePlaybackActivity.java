/*
 * Shows the playback guide page, which can only be left through its known button, since Back is
 * swallowed by onKeyDown. Tapping the button records through
 * SmartGuideControl.setPlayBackGuided(true) that the guide has been seen, then closes the page.
 */
package com.velvimex.xiaoshitongyidong.smartGuide;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.smartGuide.control.SmartGuideControl;

public class SmartGuidePlaybackActivity extends BaseActivity{
    private ImageView knownBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_guide_playback);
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
                    // The flag is written before finish, so the guide is marked as seen whenever
                    // the page is left this way.
                    SmartGuideControl smartGuideControl = new SmartGuideControl(SmartGuidePlaybackActivity.this);
                    smartGuideControl.setPlayBackGuided(true);
                    finish();
                }
            });
        }
    }

    /**
     * 点击返回键不退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so the guide cannot be skipped; every other key goes to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
