/*
 * Shows the Baidu map layout and inflates the baidu_map options menu, returning true so that menu
 * is displayed.
 */
package com.velvimex.xiaoshitongyidong.map.baidugis;

import android.os.Bundle;
import android.view.Menu;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;

public class BaiduMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.baidu_map, menu);
		return true;
	}

}
