/*
 * Builds a pop-up row of minus, title, plus and close controls for one lens function and turns
 * touches on them into messages to the handler. Each of minus and plus has a Press listener that
 * sends on touch-down and again on release or cancel, through send, which reads mFunction at that
 * moment. So setFrameFunction changes what later presses, the title and the close code carry. With
 * no handler set, nothing is sent, though closing still dismisses.
 */
package com.velvimex.xiaoshitongyidong.live.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.live.module.PTZFunction;

/**
 * Pop-up with "-" and "+" for one lens function (focus, focal length or iris). Pressing a button
 * sends the function with IsAdd to the handler, releasing it sends "Stop"; closing sends "-1"
 * with what = 1 focus, 2 focal length, 3 iris so the screen switches the function's button off.
 */
public class PTZDialog extends android.widget.PopupWindow {
	/**
	 * Optional receiver; while null, send and the close click drop their messages.
	 */
	private Handler mHandler;
	private PTZFunction mFunction;
	private SwitchButton mTargetView;
	private final TextView mTitle;

	public PTZDialog(Context context, PTZFunction function) {
		super(context);
		mFunction = function;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		Button minus = new Button(context);
		minus.setId(R.id.ptz_dialog_minus);
		minus.setText("-");
		mTitle = new TextView(context);
		mTitle.setId(R.id.ptz_dialog_title);
		mTitle.setTextColor(0xFFFFFFFF);
		Button plus = new Button(context);
		plus.setId(R.id.ptz_dialog_plus);
		plus.setText("+");
		Button close = new Button(context);
		close.setId(R.id.ptz_dialog_close);
		close.setText(R.string.live_ptz_close);
		root.addView(minus);
		root.addView(mTitle);
		root.addView(plus);
		root.addView(close);
		minus.setOnTouchListener(new Press(false));
		plus.setOnTouchListener(new Press(true));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mHandler != null) {
					// The close message carries its code in what and the string "-1" in obj,
					// unlike press messages, which use a Bundle.
					Message msg = mHandler.obtainMessage(closeWhat(), "-1");
					mHandler.sendMessage(msg);
				}
			}
		});
		setContentView(root);
		setBackgroundDrawable(new ColorDrawable(0xFF263238));
		// The title starts from the constructor's function; setFrameFunction refreshes it.
		showTitle();
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/** The button that opened the dialog; it stays on while the dialog shows. */
	public void setTargetView(SwitchButton target) {
		mTargetView = target;
		mTargetView.setButtonOn();
	}

	public void setFrameFunction(PTZFunction function) {
		mFunction = function;
		showTitle();
	}

	private void showTitle() {
		// Any function other than Focuse or ChangeTargetDistance, Stop included, is titled as
		// iris.
		if (mFunction == PTZFunction.Focuse) {
			mTitle.setText(R.string.live_ptz_focus);
		} else if (mFunction == PTZFunction.ChangeTargetDistance) {
			mTitle.setText(R.string.live_ptz_focal);
		} else {
			mTitle.setText(R.string.live_ptz_iris);
		}
	}

	private int closeWhat() {
		if (mFunction == PTZFunction.Focuse) {
			return 1;
		} else if (mFunction == PTZFunction.ChangeTargetDistance) {
			return 2;
		}
		// Same fallback as showTitle: Focuse gives 1, ChangeTargetDistance 2, any other function
		// 3.
		return 3;
	}

	private void send(String functionType, boolean isAdd) {
		if (mHandler == null) {
			return;
		}
		// obtainMessage() with no arguments leaves what at 0, so press messages differ from close
		// messages (what 1 to 3) by what and by their Bundle.
		Message msg = mHandler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("functionType", functionType);
		data.putBoolean("IsAdd", isAdd);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	private class Press implements View.OnTouchListener {
		private final boolean mIsAdd;

		Press(boolean isAdd) {
			mIsAdd = isAdd;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true on ACTION_DOWN keeps the later UP and CANCEL events of the gesture
			// coming to this listener.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				v.setPressed(true);
				send(mFunction.toString(), mIsAdd);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				v.setPressed(false);
				// The stop message keeps this button's IsAdd value; only functionType changes, to
				// "Stop".
				send(PTZFunction.Stop.toString(), mIsAdd);
				return true;
			default:
				return true;
			}
		}
	}
}
