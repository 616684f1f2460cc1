package com.velvimex.xiaoshitongyidong.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Two-state button. A click does not toggle it: the screen decides the state and sets it with
 * setButtonOn / setButtonOff. The state shows as the view's selected state and as its colour
 * (green on, slate off, dimmed when disabled).
 */
public class SwitchButton extends Button {
	private static final int COLOR_ON = 0xFF2E7D32;
	private static final int COLOR_OFF = 0xFF455A64;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(0xFFFFFFFF);
		setAllCaps(false);
		showState();
	}

	public void setButtonOn() {
		setSelected(true);
		showState();
	}

	public void setButtonOff() {
		setSelected(false);
		showState();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		showState();
	}

	private void showState() {
		setBackgroundColor(isSelected() ? COLOR_ON : COLOR_OFF);
		setAlpha(isEnabled() ? 1f : 0.4f);
	}
}
