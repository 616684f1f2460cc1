/*
 * Shows a full-screen guide overlay for the live-view toolbar's extra functions, shaped by integer
 * capability codes passed in the launching Intent. onCreate reads the codes, setupView wires the
 * dismiss button, and showViewWithCapability hides the first two image slots before revealing
 * images for matching codes. The guide is recorded as seen through SmartGuideControl only when
 * known_btn is tapped, so closing any other way lets it show again.
 */
package com.velvimex.xiaoshitongyidong.smartGuide;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.smartGuide.control.SmartGuideControl;

import java.util.List;

public class SmartGuideRealplayToolbarMoreFucActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "SmartGuideRealplayToolbarMoreFucActivity";
    private ImageView knownBtn;
    /**
     * Capability codes from the "usercapability" extra; null when the extra is absent, which
     * showViewWithCapability treats like an empty list.
     */
    private List<Integer> userCapability;
    private View mTalkImageTopView;
    private ImageView mTalkImage;
    private ImageView mTalkText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_guide_realplay_morefuc);
        Intent in = getIntent();
        userCapability = in.getIntegerArrayListExtra("usercapability");
        setupView();
        showViewWithCapability();
    }

    private void setupView() {
        knownBtn = (ImageView)findViewById(R.id.known_btn);
        if (knownBtn != null) {
            knownBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Persists the flag in shared preferences so later checks of
                    // isRealPlayToolBarMoreFucGuided read true, then closes the overlay.
                    SmartGuideControl control = new SmartGuideControl(SmartGuideRealplayToolbarMoreFucActivity.this);
                    control.setRealPlayToolBarMoreFucGuided(true);
                    
                    finish();
                }
            });
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        System.out.println("onRetainNonConfigurationInstance...");
        // Finishing here ends the guide on rotation instead of rebuilding it, leaving the seen
        // flag unset.
        this.finish();
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        System.out.println("onConfigurationChanged...");
        // Reached only when the manifest declares the activity handles the change itself; it
        // likewise closes without setting the flag.
        this.finish();
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back leaves known_btn as the only user-driven way to close the overlay.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;

        return super.onKeyDown(keyCode, event);
    }

    private void showViewWithCapability() {
        ImageView firsttext = (ImageView)findViewById(R.id.talk_text);
        ImageView secendtext = (ImageView)findViewById(R.id.quality_text);
        ImageView thirdtext = (ImageView)findViewById(R.id.stop_text);
        ImageView firstimg = (ImageView)findViewById(R.id.talk_img);
        ImageView secondimg = (ImageView)findViewById(R.id.quality_img);
        ImageView view = (ImageView)findViewById(R.id.stop_img);
        LinearLayout first_imglay = (LinearLayout)findViewById(R.id.first_image);
        LinearLayout second_imglay = (LinearLayout)findViewById(R.id.second_image);
        LinearLayout layout = (LinearLayout)findViewById(R.id.third_image);
     	Resources resources = getResources();
        // Baseline: the talk and quality images are hidden and their slots and text images painted
        // with the guide background colour; code combinations no branch below matches keep this
        // state.
        firstimg.setVisibility(View.INVISIBLE);
        first_imglay.setBackground(resources.getDrawable(R.color.smart_guide_bg));
        secondimg.setVisibility(View.INVISIBLE);
        second_imglay.setBackground(resources.getDrawable(R.color.smart_guide_bg));
        firsttext.setImageResource(R.color.smart_guide_bg);
        secendtext.setImageResource(R.color.smart_guide_bg);
        // 1、是否具有双向语音对讲能力集
        // 2、是否具有客户端控制码流能力集
        // 3、是否具有客户端控制画质能力集
        // 4、是否具有客户端停止预览能力集
        // 5、是否具有支持调整码流能力集
        // 6、是否具有支持语音对讲能力集
        // 7、是否具有支持调整画质能力集
        // 8、是否具有支持停止预览能力集

        if(userCapability == null || userCapability.equals("") || userCapability.isEmpty()){
        }else{
            // 具备对讲
            if (userCapability.contains(6)) {
                //具备画质
                if (userCapability.contains(7)) { 
                    // Only with codes 6, 7, 4, 8 and 5 all present is the quality slot revealed,
                    // with guide3_4 on the quality text and guide3_3 on the stop text; with 6, 7,
                    // 4 and only one of 8 or 5, just the stop text changes, e.g. [6, 7, 4, 8]
                    // gives guide3_4 and [6, 7, 4, 5] gives guide3_3.
                    if (userCapability.contains(4)) { 
                        // 具备支持调整码流能力集  具备支持停止预览能力集
                        if (userCapability.contains(8) && userCapability.contains((5))) {
                            secondimg.setVisibility(View.VISIBLE);
                            second_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            secendtext.setImageResource(R.drawable.guide3_4);
                            thirdtext.setImageResource(R.drawable.guide3_3);

                        } else if (userCapability.contains(8)
                                && !userCapability.contains((5))) {
                            thirdtext.setImageResource(R.drawable.guide3_4);
                            
                        } else if (!userCapability.contains(8)
                                && userCapability.contains((5))) {
                            thirdtext.setImageResource(R.drawable.guide3_3);
                        }
                    } else if (!userCapability.contains(4)
                            && userCapability.contains(8)
                            && userCapability.contains((5))) {
                        // This and each outer fallback require 8 and 5 plus exactly two of 6, 7
                        // and 4, and set only the stop text to guide3_3.
                        thirdtext.setImageResource(R.drawable.guide3_3);
                    }
                }else if (!userCapability.contains(7)
                        && userCapability.contains(4)
                        && userCapability.contains(8)
                        && userCapability.contains((5))) {
                    thirdtext.setImageResource(R.drawable.guide3_3);
                }
            } else if (!userCapability.contains(6)
                    && userCapability.contains(7)
                    && userCapability.contains(4)
                    && userCapability.contains(8)
                    && userCapability.contains((5))) {
                thirdtext.setImageResource(R.drawable.guide3_3);
            }
        }
    }
}
