/*
 * Shows a one-time guide overlay for stopping live view; tapping known_btn records it as seen
 * through SmartGuideControl and closes the screen, while Back is swallowed.
 */
package com.velvimex.xiaoshitongyidong.smartGuide;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.smartGuide.control.SmartGuideControl;

public class SmartGuideStopRealplayActivity extends BaseActivity {

    private ImageView knownBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_guide_stop_realplay);
        setupView();
    }

    private void setupView() {
        knownBtn = (ImageView)findViewById(R.id.known_btn);
        if (knownBtn != null) {
            knownBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Sets the stop-live-view flag in shared preferences, so isStopRealPlayGuided
                    // reads true for instances created afterwards.
                    SmartGuideControl control = new SmartGuideControl(SmartGuideStopRealplayActivity.this);
                    control.setStopRealPlayGuided(true);
                    
                    finish();
                }
            });
        }
    }
    
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so the overlay cannot be skipped without being marked seen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;

        return super.onKeyDown(keyCode, event);
    }
    
}
