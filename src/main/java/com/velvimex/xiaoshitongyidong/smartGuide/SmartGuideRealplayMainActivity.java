/*
 * Shows the first live-view guide page, whose three step slots (third, fourth and fifth) are
 * filled from the capability codes in the "usercapability" integer list extra. onCreate reads the
 * list, wires the known button, and then lays out the slots. showViewWithCapability first hides
 * all three slots, then walks the codes in the fixed order 6, 7, 4, 8, 5 and gives each code found
 * in the list the next free slot with its own step image, so at most three codes are shown. Back
 * is swallowed; the known button closes this page and opens SmartGuideRealplayToolbarActivity as
 * the next guide step.
 */
package com.velvimex.xiaoshitongyidong.smartGuide;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;

import java.util.List;

public class SmartGuideRealplayMainActivity extends BaseActivity{
    private ImageView knownBtn;
    private List<Integer> userCapability;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_guide_realplay_main);
        // getIntegerArrayListExtra returns null when the extra is absent; showViewWithCapability
        // treats that the same as an empty list.
        userCapability = getIntent().getIntegerArrayListExtra("usercapability");
        setupView();
        showViewWithCapability();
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
                    // This page is finished and the toolbar guide started in one tap, with
                    // overridePendingTransition calls setting the switch animations.
                    finish();
                    overridePendingTransition(R.anim.activity_top_in,R.anim.activity_left_out);
                    Intent intent = new Intent(SmartGuideRealplayMainActivity.this,SmartGuideRealplayToolbarActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_left_out, R.anim.activity_top_in);

                }
            });
        }
    }

    /**
     * 点击返回键不退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据权限设置引导各个步骤项展示
     */
    private void showViewWithCapability(){
        // Each slot has three views: a text image, an icon image and the container layout behind
        // the icon; all nine are switched together.
        ImageView thirdtest = (ImageView)findViewById(R.id.ptz_text);
        ImageView fourthtext = (ImageView)findViewById(R.id.quality_text);
        ImageView fifthtext = (ImageView)findViewById(R.id.stop_text);

        ImageView thirdimg = (ImageView)findViewById(R.id.ptz_img);
        ImageView fourthimg = (ImageView)findViewById(R.id.quality_img);
        ImageView fifthimg = (ImageView)findViewById(R.id.stop_img);

        LinearLayout third_imglay = (LinearLayout) findViewById(R.id.third_image);
        LinearLayout fourth_imglay = (LinearLayout) findViewById(R.id.fourth_image);
        LinearLayout fifth_imglay = (LinearLayout) findViewById(R.id.fifth_image);

        Resources resources = getResources();
        // Every slot starts hidden: its icon is invisible and its container and text are painted
        // with smart_guide_bg. A slot only becomes visible when a code below claims it, which then
        // sets a transparent container, a visible icon and a step drawable.
        thirdimg.setVisibility(View.INVISIBLE);
        third_imglay.setBackground(resources.getDrawable(R.color.smart_guide_bg));
        fourthimg.setVisibility(View.INVISIBLE);
        fourth_imglay.setBackground(resources.getDrawable(R.color.smart_guide_bg));
        fifthimg.setVisibility(View.INVISIBLE);
        fifth_imglay.setBackground(resources.getDrawable(R.color.smart_guide_bg));
        thirdtest.setImageResource(R.color.smart_guide_bg);
        fourthtext.setImageResource(R.color.smart_guide_bg);
        fifthtext.setImageResource(R.color.smart_guide_bg);

        // With a null or empty list all three slots stay hidden.
        if(userCapability == null || userCapability.equals("") || true == userCapability.isEmpty()){
        }else{
            // Code 6, when present, always takes the third slot (guide1_2), being first in the
            // order; the two remaining slots go to the next codes present among 7, 4, 8, 5.
            if(true == userCapability.contains(6)){//云台控制
                thirdimg.setVisibility(View.VISIBLE);
                third_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                thirdtest.setImageResource(R.drawable.guide1_2);
                // With 6 and 7 both present, 7 takes the fourth slot (guide1_3) and one slot
                // remains for 4, 8 or 5.
                if(true == userCapability.contains(7)){//预置点
                    fourthimg.setVisibility(View.VISIBLE);
                    fourth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                    fourthtext.setImageResource(R.drawable.guide1_3);
                    // With 6, 7 and 4 present all three slots are used, so codes 8 and 5 are never
                    // shown; e.g. [4, 6, 7, 8] gives guide1_2, guide1_3, guide1_4.
                    if(true == userCapability.contains(4)){//清晰度
                        fifthimg.setVisibility(View.VISIBLE);
                        fifth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                        fifthtext.setImageResource(R.drawable.guide1_4);
                    }else{//无清晰度
                        // The last slot goes to 8 (guide3_4) ahead of 5 (guide3_3); e.g. [5, 6, 7]
                        // fills the fifth slot with guide3_3, and with neither 8 nor 5 present the
                        // fifth slot stays hidden.
                        if(true != userCapability.contains(4) && true == userCapability.contains(8)){//画面
                            fifthimg.setVisibility(View.VISIBLE);
                            fifth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            fifthtext.setImageResource(R.drawable.guide3_4);
                        }else if(true != userCapability.contains(4) && true != userCapability.contains(8) && true == userCapability.contains(5)){
                            fifthimg.setVisibility(View.VISIBLE);
                            fifth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            fifthtext.setImageResource(R.drawable.guide3_3);
                        }
                    }
                }else{//无预置点
                    // With 6 but not 7, code 4 moves up to the fourth slot (guide1_4) and the
                    // fifth goes to 8, or else 5.
                    if(true != userCapability.contains(7) && true == userCapability.contains(4)){//清晰度
                        fourthimg.setVisibility(View.VISIBLE);
                        fourth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                        fourthtext.setImageResource(R.drawable.guide1_4);
                        if(true == userCapability.contains(8)){//画面
                            fifthimg.setVisibility(View.VISIBLE);
                            fifth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            fifthtext.setImageResource(R.drawable.guide3_4);
                        }else if(true != userCapability.contains(8) && true == userCapability.contains(5)){//主辅码流
                            fifthimg.setVisibility(View.VISIBLE);
                            fifth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            fifthtext.setImageResource(R.drawable.guide3_3);
                        }
                    }else{//无清晰度
                        // With 6 alone among 6, 7, 4, code 8 takes the fourth slot and 5 can still
                        // follow in the fifth; e.g. [5, 6, 8] gives guide1_2, guide3_4, guide3_3.
                        if(true != userCapability.contains(7) && true != userCapability.contains(4) && true == userCapability.contains(8)){//画面
                            fourthimg.setVisibility(View.VISIBLE);
                            fourth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            fourthtext.setImageResource(R.drawable.guide3_4);
                            if(true == userCapability.contains(5)){//主辅码流
                                fifthimg.setVisibility(View.VISIBLE);
                                fifth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                                fifthtext.setImageResource(R.drawable.guide3_3);
                            }
                        }else if(true != userCapability.contains(7) && true != userCapability.contains(4) && true != userCapability.contains(8) && true == userCapability.contains(5)){//主辅码流
                            fourthimg.setVisibility(View.VISIBLE);
                            fourth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            fourthtext.setImageResource(R.drawable.guide3_3);
                        }
                    }
                }
            }else{//无云台控制
                // Without 6, code 7 takes the third slot (guide1_3) and each later code moves up
                // one slot.
                if(true != userCapability.contains(6) && true == userCapability.contains(7)){//预置点
                    thirdimg.setVisibility(View.VISIBLE);
                    third_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                    thirdtest.setImageResource(R.drawable.guide1_3);
                    // Worked case [4, 5, 7]: third gets guide1_3 from 7, fourth guide1_4 from 4,
                    // and since 8 is absent the fifth gets guide3_3 from 5.
                    if(true == userCapability.contains(4)){//清晰度
                        fourthimg.setVisibility(View.VISIBLE);
                        fourth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                        fourthtext.setImageResource(R.drawable.guide1_4);
                        if(true == userCapability.contains(8)){//画面
                            fifthimg.setVisibility(View.VISIBLE);
                            fifth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            fifthtext.setImageResource(R.drawable.guide3_4);
                        }else if(true != userCapability.contains(8) && true == userCapability.contains(5)){//主辅码流
                            fifthimg.setVisibility(View.VISIBLE);
                            fifth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            fifthtext.setImageResource(R.drawable.guide3_3);
                        }
                    }else{//无清晰度
                        // Without 6 and 4, code 8 takes the fourth slot and 5 the fifth; with only
                        // 7 and 5, 5 lands in the fourth slot.
                        if(true != userCapability.contains(4) && true == userCapability.contains(8)){//画面
                            fourthimg.setVisibility(View.VISIBLE);
                            fourth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            fourthtext.setImageResource(R.drawable.guide3_4);
                            if(true == userCapability.contains(5)){//主辅码流
                                fifthimg.setVisibility(View.VISIBLE);
                                fifth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                                fifthtext.setImageResource(R.drawable.guide3_3);
                            }
                        }else if(true != userCapability.contains(4) && true != userCapability.contains(8) && true == userCapability.contains(5)){//主辅码流
                            fourthimg.setVisibility(View.VISIBLE);
                            fourth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            fourthtext.setImageResource(R.drawable.guide3_3);
                        }
                    }
                }else{//无预置点
                    // Without 6 and 7, code 4 takes the third slot, then 8 and 5 fill the fourth
                    // and fifth as present; e.g. [4, 5] gives guide1_4 then guide3_3 and leaves
                    // the fifth hidden.
                    if(true != userCapability.contains(6) && true != userCapability.contains(7) && true == userCapability.contains(4)){//清晰度
                        thirdimg.setVisibility(View.VISIBLE);
                        third_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                        thirdtest.setImageResource(R.drawable.guide1_4);
                        if(true == userCapability.contains(8)){//画面
                            fourthimg.setVisibility(View.VISIBLE);
                            fourth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            fourthtext.setImageResource(R.drawable.guide3_4);
                            if(true == userCapability.contains(5)){//主辅码流
                                fifthimg.setVisibility(View.VISIBLE);
                                fifth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                                fifthtext.setImageResource(R.drawable.guide3_3);
                            }
                        }else if(true != userCapability.contains(8) && true == userCapability.contains(5)){//主辅码流
                            fourthimg.setVisibility(View.VISIBLE);
                            fourth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            fourthtext.setImageResource(R.drawable.guide3_3);
                        }
                    }else{//无清晰度
                        // With none of 6, 7 and 4, code 8 takes the third slot and 5 the fourth,
                        // so the fifth slot always stays hidden here.
                        if(true != userCapability.contains(6) && true != userCapability.contains(7) && true != userCapability.contains(4) && true == userCapability.contains(8)){//画面
                            thirdimg.setVisibility(View.VISIBLE);
                            third_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            thirdtest.setImageResource(R.drawable.guide3_4);
                            if(true == userCapability.contains(5)){//主辅码流
                                fourthimg.setVisibility(View.VISIBLE);
                                fourth_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                                fourthtext.setImageResource(R.drawable.guide3_3);
                            }
                        }else if(true != userCapability.contains(6) && true != userCapability.contains(7) && true != userCapability.contains(4) && true != userCapability.contains(8) && true == userCapability.contains(5)){//主辅码流
                            thirdimg.setVisibility(View.VISIBLE);
                            third_imglay.setBackground(resources.getDrawable(R.color.transparent_background));
                            thirdtest.setImageResource(R.drawable.guide3_3);
                        }
                    }
                }
            }
        }
    }
}
