package com.velvimex.xiaoshitongyidong.live.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.live.module.MsgType;

/**
 * Pop-up to call or set a preset point by number. Call and Set send the action and the number
 * (as text) to the handler; closing sends "-1" with what = 4.
 */
public class PresetPointDialog extends android.widget.PopupWindow {
	private Handler mHandler;
	private final EditText mPointIndex;

	public PresetPointDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		mPointIndex = new EditText(context);
		mPointIndex.setId(R.id.preset_dialog_index);
		mPointIndex.setInputType(InputType.TYPE_CLASS_NUMBER);
		mPointIndex.setHint(R.string.live_preset_hint);
		mPointIndex.setText("1");
		Button call = new Button(context);
		call.setId(R.id.preset_dialog_call);
		call.setText(R.string.live_preset_call);
		Button set = new Button(context);
		set.setId(R.id.preset_dialog_set);
		set.setText(R.string.live_preset_set);
		Button close = new Button(context);
		close.setId(R.id.preset_dialog_close);
		close.setText(R.string.live_ptz_close);
		root.addView(mPointIndex);
		root.addView(call);
		root.addView(set);
		root.addView(close);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(MsgType.Call);
			}
		});
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(MsgType.Set);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mHandler != null) {
					mHandler.sendMessage(mHandler.obtainMessage(4, "-1"));
				}
			}
		});
		setContentView(root);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xFF263238));
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	private void send(MsgType type) {
		String index = mPointIndex.getText().toString().trim();
		if (mHandler == null || index.length() == 0) {
			return;
		}
		int point;
		try {
			point = Integer.parseInt(index);
		} catch (NumberFormatException e) {
			return;
		}
		Message msg = mHandler.obtainMessage(0, type.toString());
		Bundle data = new Bundle();
		data.putString("functionType", type.toString());
		data.putString("pointIndex", String.valueOf(point));
		msg.setData(data);
		mHandler.sendMessage(msg);
	}
}
