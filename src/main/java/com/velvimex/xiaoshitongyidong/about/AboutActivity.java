/*
 * Shows an about screen with a back button and a logo bitmap decoded from a drawable, with the
 * screen width and height passed to the helper. onCreate builds the bitmap helper before looking
 * up views, since the view setup uses it. The loaded bitmap is kept through a soft reference so
 * that onDestroy can hand it back to the helper after detaching it from the logo view.
 */
package com.velvimex.xiaoshitongyidong.about;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.util.ResImageBitmapCreatHelper;

import java.lang.ref.SoftReference;

public class AboutActivity extends BaseActivity implements View.OnClickListener{

	private SoftReference<Bitmap> mImageCache;
	private ImageView mBackImageBtn;
	private ImageView mAboutLogo; 
	private ResImageBitmapCreatHelper mBitmapCreatHelper;
	private int mScreenWidth;
	private int mScreenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android rejects window feature requests made
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		
		init();
		
		findView();
	}
	
	private void init(){
		mBitmapCreatHelper = new ResImageBitmapCreatHelper();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
			break;
		default:
			break;
		}

		// Returns false for every key, including back, so the event is reported as not handled.
		return false;
	}

	private void findView(){
		//get the resolution of the screen
		WindowManager wm = this.getWindowManager();
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		mScreenHeight = wm.getDefaultDisplay().getHeight();
		
		//get the buttonbar's back button;
		mBackImageBtn = (ImageView)findViewById(R.id.about_backBtn);
		mBackImageBtn.setOnClickListener(this);
		
		//show the app logo
		mAboutLogo = (ImageView)findViewById(R.id.about_logo);
		Bitmap bitmap = 
				mBitmapCreatHelper.getBitmap(this,R.drawable.about_icon_bg, mScreenWidth, mScreenHeight);
		// When the helper returns null, the cache reference stays null and the logo view is left
		// untouched.
		if(null != bitmap){
			mImageCache = new SoftReference<Bitmap>(bitmap);
			mAboutLogo.setImageBitmap(bitmap);
		}
	}

	public void onClick(View v) {
		finish();
		
	}
	
	@Override
	protected void onDestroy() {
		// Detaches the bitmap from the view before the helper gets the cached reference, so the
		// view no longer points at it.
		mAboutLogo.setImageBitmap(null);
		mBitmapCreatHelper.cleanBitmap(mImageCache);
		
		super.onDestroy();
	}
	
}
