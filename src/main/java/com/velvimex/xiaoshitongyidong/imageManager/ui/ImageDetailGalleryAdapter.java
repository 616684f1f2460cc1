/*
 * Supplies a Gallery with one page per Image, using a video layout with a play button for video
 * items and a full-screen MyImageView for pictures. It is registered as the callback of its own
 * ImageDetailAsyncImageLoader, which loads each shown item into its view and also preloads its
 * neighbours. Screen size and status bar height should be set before views are built, because
 * picture views take their size when they are created.
 */
package com.velvimex.xiaoshitongyidong.imageManager.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.imageManager.module.Image;
import com.velvimex.xiaoshitongyidong.imageManager.module.ImageDetailAsyncImageLoader;

import java.util.List;

public class ImageDetailGalleryAdapter extends BaseAdapter implements ImageDetailAsyncImageLoader.loadMessageCallback {
	private List<Image> mImageList = null;
	private ImageDetailAsyncImageLoader mImageLoader = new ImageDetailAsyncImageLoader();
	private Context mContext = null;
	private View.OnClickListener mPlayClickListener = null;
	private int mScreenHeight = 0;
	private int mScreenWidth = 0;
	private int mStatusBarHeight = 0;
	private static final int TYPE_PICTURE = 0;
	private static final int TYPE_VIDEO = 1;
	/**
	 * getViewTypeCount returns this so the Gallery only hands back a recycled view of the same
	 * type; it must equal the number of TYPE_ constants.
	 */
	private static final int TYPE_MAX_COUNT = 2;
	
	public ImageDetailGalleryAdapter(Context cont, List<Image> res) {
		mImageList = res;
		mContext = cont;
		mImageLoader.init(cont);
		mImageLoader.setCallbackListener(this);
	}
	
	public void setResList(List<Image> res){
		mImageList = res;
	}

	public void setScreenWidthHeight(int w, int h) {
		mScreenWidth = w;
		mScreenHeight = h;
		mImageLoader.setScreenWidthHeight(w, h);
	}

	public void setStatusBarHeight(int temp) {
		mStatusBarHeight = temp;
		mImageLoader.setStatusBarHeight(mStatusBarHeight);
	}
	
	public void setPlayClickListener(View.OnClickListener playClickListener){
		mPlayClickListener = playClickListener;
	}

	@Override
	public int getCount() {
		return mImageList != null ? mImageList.size() : 0;
	}

	@Override
	public Image getItem(int position) {
		if(mImageList != null && getCount() > 0 && getCount() > position && position >= 0){
			return mImageList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderView;
		if (convertView == null) {
			holderView = new ViewHolder();
			if(getItemViewType(position) == TYPE_VIDEO){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.image_detail_video_item, parent, false);
				holderView.imageview = (ImageView) convertView.findViewById(R.id.imagedetail_video_imageview);
				holderView.imagebtn = (ImageButton) convertView.findViewById(R.id.imagedetail_playback_play_btn);
				holderView.imagebtn.setOnClickListener(mPlayClickListener);
			} else {
				// Picture height leaves out the status bar, e.g. 1280 - 50 = 1230. The size is
				// fixed at creation, so later size setters don't resize recycled views.
				holderView.imageview = new MyImageView(mContext, mScreenWidth, mScreenHeight - mStatusBarHeight);
				holderView.imageview.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				convertView = holderView.imageview;
			}
			// The holder rides on the view's tag so a recycled view reuses its child references
			// without calling findViewById again.
			convertView.setTag(holderView);
		} else {
			holderView = (ViewHolder) convertView.getTag();
		}
		Image imageCur = mImageList.get(position);
		if (imageCur != null) {
			mImageLoader.loadDrawable(imageCur, holderView.imageview);
		}

		int size = getCount();
		// 加载前一图片
		imageCur = null;
		// Neighbours are loaded with a null view, so they are only fetched ahead of time. At
		// position 0 the previous step is skipped, and at the last position the next one is.
		if (position > 0) {
			imageCur = mImageList.get(position - 1);
		}
		if (imageCur != null) {
			mImageLoader.loadDrawable(imageCur, null);
		}

		// 预加载下一图片
		imageCur = null;
		if (size > position+1) {
			imageCur = mImageList.get(position + 1);
		}
		if (imageCur != null) {
			mImageLoader.loadDrawable(imageCur, null);
		}

		return convertView;
	}

	static class ViewHolder {
		public ImageView imageview;
		public ImageButton imagebtn;
	}
	
	public void cleanAdapterData() {
		// After this getCount returns 0 until setResList supplies a new list.
		mImageList = null;

		if (mImageLoader != null) {
			mImageLoader.cleanAllBitmap();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// getItem returns null out of range, so such positions count as pictures.
		Image imageCur = getItem(position);
		// type 3 marks a video item
		if(imageCur != null && imageCur.getType() == 3){
			return TYPE_VIDEO;
		} else {
			return TYPE_PICTURE;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public void loadFinish() {
		// Refreshing makes the Gallery call getView again, which hands the finished images to the
		// visible views.
		this.notifyDataSetChanged();
	}
	
}
