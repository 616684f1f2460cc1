/*
 * Feeds a ListView that shows images grouped under date headings, three thumbnails to a row. Each
 * ImagesManagerListItem gives one date row followed by ceil(n/3) image rows. getCount,
 * getItemViewType and getView all walk mList with the same arithmetic to turn a flat position into
 * a group and a starting image index. A thumbnail click either opens ImageDetailActivity (mode 0)
 * or toggles a selection mark (modes 1 and 2). Selected images live in mSelectFileList, and
 * mSelectMapList remembers which overlay view currently draws each mark. Thumbnails come from
 * ImageMgAsyncImageLoader, whose callback is posted through mHandler and applied only if the view
 * still shows the same image.
 */
package com.velvimex.xiaoshitongyidong.imageManager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.data.SystemInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.imageManager.ImageDetailActivity;
import com.velvimex.xiaoshitongyidong.imageManager.module.Image;
import com.velvimex.xiaoshitongyidong.imageManager.module.ImageMgAsyncImageLoader;
import com.velvimex.xiaoshitongyidong.imageManager.module.ImagesManagerListItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ImageMgListViewAdapter extends BaseAdapter{

	private static final String TAG = "ImageMgListViewAdapter";
	/**
	 * View type ids returned by getItemViewType; TYPE_MAX_COUNT, here 2, is what getViewTypeCount
	 * reports, so every type value must stay below it.
	 */
	private static final int TYPE_DATE = 0;
	private static final int TYPE_IMAGE = 1;
	private static final int TYPE_MAX_COUNT = TYPE_IMAGE + 1;
	private final Context mContext;
	/**
	 * Date groups in display order; no row table is cached, so the row layout is recomputed from
	 * this list on every getCount, getItemViewType and getView call.
	 */
	private ArrayList<ImagesManagerListItem> mList = null;
	/**
	 * Images picked in modes 1 and 2; null until setCurrentMode or the first toggle creates it,
	 * and set back to null by deleteSelectList.
	 */
	private List<Image> mSelectFileList = null;
	/**
	 * Maps an image name to the selection overlay that currently draws its mark; getView repoints
	 * entries at recycled views, so marks follow images only as long as names are unique.
	 */
	private ConcurrentHashMap<String, ImageView> mSelectMapList = null;
	/**
	 * Shared by every row: left, centred and right cells, each mGridViewHight wide and three
	 * quarters of that tall.
	 */
	private RelativeLayout.LayoutParams mViewLp1;// View的布局实例
	private RelativeLayout.LayoutParams mViewLp2;// View的布局实例
	private RelativeLayout.LayoutParams mViewLp3;// View的布局实例
	private int mScreenWidth = 0;
	/**
	 * Width of one cell: screen width minus the two gaps between columns, split three ways.
	 */
	private int mGridViewHight = 0;
	private ImageMgAsyncImageLoader mAsyncImageLoader = null;
	/**
	 * Created on the thread that builds the adapter, so loader callbacks posted through it run on
	 * that thread's looper.
	 */
	private Handler mHandler = null;
	private imageItemClickListener mCallback = null;

	/**
	 * Read by mImageViewOnClickListener: 0 opens the detail screen, 1 and 2 toggle selection, and
	 * any other value makes clicks do nothing.
	 */
	public int mCurrMode = 0;
	
	/**
	 * One listener serves all three image slots of every row; the clicked view's tag, set in
	 * getView, carries its Image.
	 */
	private View.OnClickListener mImageViewOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			CLog.e("ImageManagerTest", "Imageview onclick");
			if(mCurrMode == 0){
				normalImageClick(view);
			}else if(mCurrMode == 1){
				SelectUploadImage(view);
			}else if(mCurrMode == 2){
				SelectUploadImage(view);
			}
		}  
};

	/**
	 * Needs an Activity context, since the screen width is read through Activity.getWindowManager;
	 * the cast fails for any other Context.
	 */
	public ImageMgListViewAdapter(Context context, SystemInformation sy) {
		mContext = context;
		mList = new ArrayList<ImagesManagerListItem>();
		mAsyncImageLoader = new ImageMgAsyncImageLoader(context);
		mHandler = new Handler();
		mScreenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		// Example: a 1080 px screen with a 15 px gap gives (1080 - 30) / 3 = 350 px cells, and the
		// layout params below make them 350 x 262 px.
		mGridViewHight = (int)((mScreenWidth-2*mContext.getResources().getDimension(R.dimen.images_grid_view_horizontal_space))/3);
		if (sy != null){
			mScreenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		}
		mViewLp1 = new RelativeLayout.LayoutParams(mGridViewHight, mGridViewHight*3/4);
		mViewLp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mViewLp2 = new RelativeLayout.LayoutParams(mGridViewHight, mGridViewHight*3/4);
		mViewLp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mViewLp3 = new RelativeLayout.LayoutParams(mGridViewHight, mGridViewHight*3/4);
		mViewLp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
	}
	
	/**
	 * Starts a fresh, empty selection. Marks already on screen stay until their rows are bound
	 * again, and getView then hides them because the new map lacks their names.
	 */
	public void setCurrentMode(int mode){
		mCurrMode = mode;
			mSelectFileList = new ArrayList<Image>();
			mSelectMapList = new ConcurrentHashMap<String, ImageView>();
	}
	
	public void setCallback(imageItemClickListener clickCallback) {
		mCallback = clickCallback;
	}
	
	public void addItem(ImagesManagerListItem item) {
		mList.add(item);
	}
	
	/**
	 * Besides emptying both selection containers, asks the loader to release its cache. Null
	 * containers are skipped, so this may be called before any mode is set.
	 */
	public void clearDeleteOrUploadList() {
		if(mAsyncImageLoader != null)
			mAsyncImageLoader.releaseCache();
		if(mSelectFileList != null)
			mSelectFileList.clear();
		if(mSelectMapList != null)
			mSelectMapList.clear();
	}
	
	/**
	 * Reports 0 both when no selection list exists yet and when it is empty.
	 */
	public int getSelectSize() {
		if(mSelectFileList != null && mSelectFileList.size() > 0){
			return mSelectFileList.size();
		}
		return 0;
	}
	/**
	 * Returns the live list, not a copy. It is null after deleteSelectList or before any selection
	 * container exists.
	 */
	public List<Image> getSelectList() {
		return mSelectFileList;
	}
	/**
	 * For each selected image, deletes the full-size file and then the thumbnail, where the path
	 * is set and the file exists, then removes the image from its date group.
	 */
	public void deleteSelectList(){
		if(mSelectFileList != null && mSelectFileList.size() > 0){
			for(Image mf : mSelectFileList){
				if(mf.getBigImagePath() != null){
					File file=  new File(mf.getBigImagePath());
                    if(file.exists()){
                    	if(file.delete()){
                    		CLog.e("test", mf.getBigImagePath() + "deleted");
                    	}
                    } 
				}
				if(mf.getThumbnailsPath() != null){
					File file=  new File(mf.getThumbnailsPath());
					CLog.e("test", mf.getThumbnailsPath() + "---" + file.exists());
                    if(file.exists() &&file.delete()){
                    	CLog.e("test", mf.getBigImagePath() + "deleted");
                    }
				}
				// The image leaves mList whether or not its files were deleted, so its cell
				// disappears on the refresh below.
				removeHasDeleted(mf);
			}
			// cancelSelectViews hides every mark and empties both containers; the list is then
			// nulled, so the next toggle in SelectUploadImage creates a new one.
			cancelSelectViews();
			mSelectFileList.clear();
			mSelectFileList = null;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears each group's own data, then the group list, the loader cache and the selection,
	 * leaving the adapter empty until addItem is called again.
	 */
	public void clear() {
		if(mAsyncImageLoader != null)
			mAsyncImageLoader.releaseCache();
		if(mList != null){
			final int count = mList.size();
			for (int i = 0; i < count; i++) {
				mList.get(i).clear();
			}
			mList.clear();
		}
		clearDeleteOrUploadList();
	}

	public void updateDisplay() {
		notifyDataSetChanged();
	}

	 @Override
	public int getCount() {
		int count = 0;
		if(mList != null){
			count = mList.size();
			for (int i = 0; i < mList.size(); i++) {
				ImagesManagerListItem item = mList.get(i);
				if(item.getImageList() != null){
					int itemSize = item.getImageList().size();
					// Example: groups of 4 and 2 images give 2 date rows plus 2 and 1 image rows,
					// so 5 rows in all; a group with a null image list adds only its date row.
					count = count + (itemSize / 3 + (itemSize%3>0?1:0));//每3张图片1行
				}
			}
		}
		return count;
	}

	
	/**
	 * Flattens every group into one list in display order and finds the clicked image by
	 * case-insensitive thumbnail path. A later duplicate path overrides an earlier one, and a null
	 * path or no match leaves selectIndex at -1, so nothing opens.
	 */
	private void normalImageClick(View view){
		ArrayList<Image> allImages = new ArrayList<Image>();
		ImageView imageview = (ImageView) view;
		Image mf = (Image) imageview.getTag();
		if(mf != null){
			String imageThumbnailsPath = mf.getThumbnailsPath();
			int selectIndex = -1;
			CLog.d(TAG,"selectImage:" + imageThumbnailsPath);
			if(imageThumbnailsPath != null){
				for (int i = 0; i < mList.size(); i++) {
					ArrayList<Image> imageList = mList.get(i).getImageList();
					for(int j=0; j < imageList.size(); j++){
						Image image = imageList.get(j);
						if (imageThumbnailsPath.equalsIgnoreCase(image.getThumbnailsPath())) {
							selectIndex = allImages.size();
						}
						allImages.add(image);
					}
				}			
			}
			if(selectIndex >= 0) {
				// The selected index and full image list are handed to ImageDetailActivity through a file
				Parcel parcel = Parcel.obtain();
				// Parcel data is read back by position, so whatever reads this file must take the
				// int first and then the list.
				parcel.writeInt(selectIndex);
				parcel.writeList(allImages);
				final String bundleFile = mContext.getFilesDir() + "/bundle";
				CLog.d(TAG, "bundleFile:" + bundleFile);

				// Marshalling and the file write run on a new thread. The parcel is recycled there
				// once marshalled, so the calling thread must not touch it afterwards.
				new Thread() {
					 
		            public void run() {
		            	 byte[] data = parcel.marshall();
		            	 parcel.recycle();
		            	 
		            	 CLog.d(TAG, "bundle data.length:" + data.length);
		            	 FileOutputStream fos = null;
		            	 try {
		            		 File file = new File(bundleFile);
		            		 if(file != null) {
		            			 // Any earlier bundle file is removed before the new bytes are
		            			 // written. The activity starts only after the write and close
		            			 // succeed; an exception skips the launch.
		            			 if (file.exists()) {
                                     if(file.delete()) {
                                         CLog.i(TAG, "normalImageClick file deleted");
                                     }
                                 }
		                         
		                         fos = new FileOutputStream(file);
		                         fos.write(data);
		                         fos.flush();
		                         fos.close();
		                         fos = null;
		                         
		            			Intent intent = new Intent(mContext, ImageDetailActivity.class);
								mContext.startActivity(intent);
								CLog.d(TAG, "goto ImageDetailActivity");
		            		 }
						} catch(Exception e) {
							e.printStackTrace();
							if (fos != null) {
				                 try {
									fos.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						}
		            }
				}.start();
			}
		}
	}
	/**
	 * Finds the overlay for the clicked slot by id inside the same row layout, then toggles it. A
	 * hidden overlay means the image was unselected, so it is shown and recorded in both
	 * containers; a visible one is hidden and its entries removed. An id other than the three
	 * slots leaves rlSelect null, and the click does nothing.
	 */
	private void SelectUploadImage(View view){
		if(view != null){
			ImageView imageview = (ImageView) view;
			RelativeLayout rlParent = (RelativeLayout) imageview.getParent();
			ImageView rlSelect = null;
			switch (imageview.getId()) {
			case R.id.imageview1:
				rlSelect = (ImageView) rlParent.findViewById(R.id.itm_select_image1);
				break;
			case R.id.imageview2:
				rlSelect = (ImageView) rlParent.findViewById(R.id.itm_select_image2);
				break;
			case R.id.imageview3:
				rlSelect = (ImageView) rlParent.findViewById(R.id.itm_select_image3);
				break;

			default:
				break;
			}
			if(rlSelect != null){
				if(rlSelect.getVisibility() == View.GONE){
					rlSelect.setVisibility(View.VISIBLE);
					if(mSelectFileList == null)
						mSelectFileList = new ArrayList<Image>();
					mSelectFileList.add((Image)imageview.getTag());
					if(mSelectMapList == null)
						mSelectMapList = new ConcurrentHashMap<String, ImageView>();
					mSelectMapList.put(((Image)imageview.getTag()).getName(), rlSelect);
				}else {
					rlSelect.setVisibility(View.GONE);
					if(mSelectFileList == null)
						mSelectFileList = new ArrayList<Image>();
					int index  = -1;
					for(int i = 0; i < mSelectFileList.size() ; i++){
						Image mf = mSelectFileList.get(i);
						if(mf != null){
							// Matching is by name and the last match wins; if the name is absent,
							// index stays -1 and nothing is removed.
							if(mf.getName().equals(((Image)imageview.getTag()).getName())){
								index = i;
							}
						}
					}
					if(index >= 0){
						mSelectFileList.remove(index);
						mSelectMapList.remove(((Image)imageview.getTag()).getName());
					}
					
				}
				// The listener gets the size after the toggle, e.g. 3 right after a third image is
				// selected.
				if(mCallback != null){
					mCallback.updateSelectCount(mSelectFileList.size());
				}
			}
		}
	}
	
	/**
	 * Finds the first group whose date equals the image's day and removes the image from it by
	 * name. The search stops at that group even when no image there matched.
	 */
	private void removeHasDeleted(Image mf){
		if(mList != null && mList.size() > 0){
			for(ImagesManagerListItem itm : mList){
				if(itm.getDate().equals(mf.getDay())){
					if(itm.getImageList() != null && itm.getImageList().size() > 0){
						// The list is filled with nulls to the source's size because
						// Collections.copy needs a destination at least as long as the source.
						// Looping over the copy keeps the bounds fixed while the real list
						// shrinks.
						List<Image> tempList = new ArrayList<Image>(Arrays.asList(new Image[itm.getImageList().size()]));
						Collections.copy(tempList, itm.getImageList());
						for(int i = 0; i < tempList.size() ; i++){
							Image temp = tempList.get(i);
							if(temp != null){
								if(temp.getName().equals(mf.getName())){
									// Indexes in the copy match the real list only up to the first
									// removal, so this relies on at most one image per name in a
									// group.
									itm.getImageList().remove(i);
									// A group left empty is dropped, and its date row goes with
									// it.
									if(itm.getImageList().size() == 0){
										mList.remove(itm);
									}
								}
							}
						}
						
					}
					// Leaves the for-each right after a possible mList.remove, so its iterator
					// never advances over the changed list.
					break;
				}
			}
		}
	}
	/**
	 * Removes each given image, by name, from the selection list and reports the new count, or 0
	 * when no list exists. Then it hides and forgets the matching marks and refreshes the list.
	 */
	public void updateSelectViews(List<Image> mfList) {// 刷新删除过的视图
		if (mfList != null && mSelectFileList != null) {
			for(Image mf : mfList){
				if(mf != null){
					for(Image mm : mSelectFileList){
						if(mm != null){
							if(mm.getName().equals(mf.getName())){
								// Breaking right after remove stops the for-each over
								// mSelectFileList from going on over the changed list; only the
								// first entry with that name is removed.
								mSelectFileList.remove(mm);
								break;
							}
						}
					}
				}
			}
		}
		if(mCallback != null){
			if(mSelectFileList != null)
				mCallback.updateSelectCount(mSelectFileList.size());
			else
				mCallback.updateSelectCount(0);
		}
		// The refresh runs whenever both the given list and the mark map are non-empty, whether or
		// not any name matched.
		if(mfList != null && mfList.size() > 0 && mSelectMapList != null && mSelectMapList.size() > 0){
			for (Image mf : mfList) {
				if (mf != null && mSelectMapList.containsKey(mf.getName())) {
					ImageView tmp = mSelectMapList.get(mf.getName());
					if (tmp != null)
						tmp.setVisibility(View.GONE);
					mSelectMapList.remove(mf.getName());
				}
			}
			updateDisplay();
		}
	}

	/**
	 * Hides every mark recorded in the map and empties both containers but keeps the containers,
	 * so selection can go on without calling setCurrentMode.
	 */
	public void cancelSelectViews() {// 删除或上传完成后重置视图
		
		if(mSelectFileList != null)
			mSelectFileList.clear();
		if(mSelectMapList != null && mSelectMapList.size() > 0){
			// Iterating a ConcurrentHashMap's values does not throw if the map changes meanwhile.
			Iterator iterator = mSelectMapList.values().iterator();
			while (iterator.hasNext()) {
				ImageView tem = (ImageView) iterator.next();
				if(tem != null)
					tem.setVisibility(View.GONE);
				else
					CLog.e("ImageTest", "image is null");
			}

			mSelectMapList.clear();
		}
	}

	/**
	 * Turns position into a group and start index with the same walk as getItemViewType, so a
	 * reused convertView already has the matching date or image layout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int count = 0;
		ImagesManagerListItem item = null;
		int imageIndex = -1;
		CLog.d(TAG, "getView postion:" + position+", mList.size:"+mList.size());
		// Example with groups A (4 images) and B (2): position 2 passes A's date row at count 1,
		// finds 1 + 2 >= 3 and gets imageIndex (3 - 1 - 1) * 3 = 3, the fourth image of A.
		// Position 3 skips A's rows to count 3, then B's date row makes count 4, equal to 4, so
		// imageIndex stays -1.
		for (int i = 0; i < mList.size(); i++) {
			item = mList.get(i);
			count++;
			if (count == position + 1) {
				break;
			}
			if(item != null && item.getImageList() != null){
				int itemSize = item.getImageList().size();
				int itemCount = (itemSize/3 + (itemSize%3>0?1:0));
				if (count + itemCount >= position + 1 ) {
					// position - count is the row's index within its group, counted from 0; times
					// 3 gives the first image of that row.
					imageIndex = (position + 1 - count - 1)*3;
					break;
				}
				count = count + itemCount;
			}
		}
		if (item != null) {
		    CLog.d(TAG, "getView,item.mName:" + item.getDate() + ", imageIndex:" + imageIndex);
		}
		ViewHolder holder;
		// A holder is built once for each inflated view; a view without a tag is treated as new
		// and inflated again.
		if (convertView == null || convertView.getTag() == null) {// 这种方法减少实例化
			holder = new ViewHolder();
			if (imageIndex >= 0) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.images_manager_item, parent, false);
				holder.imageview1 = (ImageView) convertView.findViewById(R.id.imageview1);
				holder.imageview2 = (ImageView) convertView.findViewById(R.id.imageview2);
				holder.imageview3 = (ImageView) convertView.findViewById(R.id.imageview3);
				holder.imageview1.setLayoutParams(mViewLp1);
				holder.imageview2.setLayoutParams(mViewLp2);
				holder.imageview3.setLayoutParams(mViewLp3);
				holder.itm_lay1 = (ImageView) convertView.findViewById(R.id.itm_select_image1);
				holder.itm_lay2 = (ImageView) convertView.findViewById(R.id.itm_select_image2);
				holder.itm_lay3 = (ImageView) convertView.findViewById(R.id.itm_select_image3);
				holder.img_video1 = (ImageView) convertView.findViewById(R.id.img_video1);
				holder.img_video2 = (ImageView) convertView.findViewById(R.id.img_video2);
				holder.img_video3 = (ImageView) convertView.findViewById(R.id.img_video3);
				holder.img_video1.setLayoutParams(mViewLp1);
				holder.img_video2.setLayoutParams(mViewLp2);
				holder.img_video3.setLayoutParams(mViewLp3);
				holder.itm_lay1.setLayoutParams(mViewLp1);
				holder.itm_lay2.setLayoutParams(mViewLp2);
				holder.itm_lay3.setLayoutParams(mViewLp3);
				holder.imageview1.setOnClickListener(mImageViewOnClickListener);
				holder.imageview2.setOnClickListener(mImageViewOnClickListener);
				holder.imageview3.setOnClickListener(mImageViewOnClickListener);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.images_manager_dateitem, parent, false);
				holder.day = (TextView) convertView.findViewById(R.id.day);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The three slots are bound alike at imageIndex, +1 and +2; a slot past the end of the
		// group is left empty.
		if (item != null && imageIndex >= 0) {
			Image mf = null;
			Bitmap bitmap;
			int listSize= item.getImageList().size();				
			CLog.d(TAG, "listSize:" + listSize);

			if(listSize > imageIndex){
				mf = item.getImageList().get(imageIndex);
			}
			
			if(mf != null){
				// type 3 marks a video
				if(mf.getType() == 3){
					holder.img_video1.setVisibility(View.VISIBLE);
				}
				else{
					holder.img_video1.setVisibility(View.GONE);
				}
				// Marks are keyed by name, so a recycled row shows the mark of whatever image it
				// now holds. replace repoints the entry at this overlay, so later hide calls reach
				// the view on screen.
				if(mSelectMapList != null){
					if(mSelectMapList.containsKey(mf.getName())){
						holder.itm_lay1.setVisibility(View.VISIBLE);
						mSelectMapList.replace(mf.getName(), holder.itm_lay1);
					}
					else{
						holder.itm_lay1.setVisibility(View.GONE);
					}
				}
				else
					holder.itm_lay1.setVisibility(View.GONE);
				// The click handler and the loader callback read this tag to learn which Image the
				// slot shows.
				holder.imageview1.setTag(mf);
				// A null result shows the placeholder; the bitmap can still arrive later through
				// mImgCallback, which checks the tag set above.
				bitmap = mAsyncImageLoader.loadImages(mf, holder.imageview1, mImgCallback);
				if (bitmap == null) {
					holder.imageview1.setImageResource(R.drawable.images_cache_bg);
				} else {
					holder.imageview1.setImageBitmap(bitmap);
				}
				holder.imageview1.setVisibility(View.VISIBLE);
			}
			else{
				holder.img_video1.setVisibility(View.GONE);
				holder.itm_lay1.setVisibility(View.GONE);
				// An empty slot gets no tag and no bitmap. It is made INVISIBLE, and the callback
				// ignores it because it acts only on VISIBLE views.
				holder.imageview1.setVisibility(View.INVISIBLE);
				holder.imageview1.setTag(null);
				holder.imageview1.setImageBitmap(null);
			}
			mf = null;
			if(listSize > imageIndex + 1){
				mf = item.getImageList().get(imageIndex + 1);
			}
			if(mf != null){
				if(mf.getType() == 3){
					holder.img_video2.setVisibility(View.VISIBLE);
				}
				else{
					holder.img_video2.setVisibility(View.GONE);
				}
				if(mSelectMapList != null){
					if(mSelectMapList.containsKey(mf.getName())){
						holder.itm_lay2.setVisibility(View.VISIBLE);
						mSelectMapList.replace(mf.getName(), holder.itm_lay2);
					}
					else{
						holder.itm_lay2.setVisibility(View.GONE);
					}
				}
				else
					holder.itm_lay2.setVisibility(View.GONE);
				holder.imageview2.setTag(mf);
				bitmap = mAsyncImageLoader.loadImages(mf, holder.imageview2, mImgCallback);
				if (bitmap == null) {
					holder.imageview2.setImageResource(R.drawable.images_cache_bg);
				} else {
					holder.imageview2.setImageBitmap(bitmap);
				}
				holder.imageview2.setVisibility(View.VISIBLE);
			}
			else{
				holder.img_video2.setVisibility(View.GONE);
				holder.itm_lay2.setVisibility(View.GONE);
				holder.imageview2.setVisibility(View.INVISIBLE);
				holder.imageview2.setTag(null);
				holder.imageview2.setImageBitmap(null);
			}
			mf = null;
			if(listSize > imageIndex + 2){
				mf = item.getImageList().get(imageIndex + 2);
			}
			if(mf != null){
				if(mf.getType() == 3){
					holder.img_video3.setVisibility(View.VISIBLE);
				}
				else{
					holder.img_video3.setVisibility(View.GONE);
				}
				if(mSelectMapList != null){
					if(mSelectMapList.containsKey(mf.getName())){
						holder.itm_lay3.setVisibility(View.VISIBLE);
						mSelectMapList.replace(mf.getName(), holder.itm_lay3);
					}
					else{
						holder.itm_lay3.setVisibility(View.GONE);
					}
				}
				else
					holder.itm_lay3.setVisibility(View.GONE);
				holder.imageview3.setTag(mf);
				bitmap = mAsyncImageLoader.loadImages(mf, holder.imageview3, mImgCallback);
				if (bitmap == null) {
					holder.imageview3.setImageResource(R.drawable.images_cache_bg);
				} else {
					holder.imageview3.setImageBitmap(bitmap);
				}
				holder.imageview3.setVisibility(View.VISIBLE);
			}
			else{
				holder.img_video3.setVisibility(View.GONE);
				holder.itm_lay3.setVisibility(View.GONE);
				holder.imageview3.setVisibility(View.INVISIBLE);
				holder.imageview3.setTag(null);
				holder.imageview3.setImageBitmap(null);
			}
		} else if(item != null) {
			holder.day.setText(item.getDate());
		}
		return convertView;
	}

	/**
	 * Rows are not backed by one object each, so null is returned and callers must work with
	 * positions.
	 */
	@Override
	public Object getItem(int arg0) {
		CLog.d(TAG, "getItem arg0:" + arg0);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	/**
	 * Must stay in step with getCount and getView: a position is a date row exactly when the walk
	 * leaves imageIndex at -1.
	 */
	@Override
	public int getItemViewType(int position) {
		int count = 0;
		int imageIndex = -1;
		for (int i = 0; i < mList.size(); i++) {
			ImagesManagerListItem item = mList.get(i);
			count++;
			if (count == position + 1) {
				break;
			}
			if(item.getImageList() != null){
				int itemSize = item.getImageList().size();
				int itemCount = (itemSize/3 + (itemSize%3>0?1:0));
				if (count + itemCount >= position + 1) {
					imageIndex = (position + 1 - count - 1)*3;
					break;
				}
				count = count + itemCount;
			}
		}
		return imageIndex >= 0 ? TYPE_IMAGE : TYPE_DATE;
	}

	   /**
	    * Holds one inflated row's child views; date rows fill only day, and image rows fill all
	    * the others.
	    */
	   static class ViewHolder {
		        public ImageView imageview1;
		        public ImageView imageview2;
		        public ImageView imageview3;

		        public ImageView itm_lay1;
		        public ImageView itm_lay2;
		        public ImageView itm_lay3;
		        
		        public ImageView img_video1;
		        public ImageView img_video2;
		        public ImageView img_video3;
		        public TextView day;
		    }
	
	/**
	 * Posts the update through mHandler, so the view is touched on the handler's thread whatever
	 * thread the loader calls from.
	 */
	private ImageMgAsyncImageLoader.ImgCallback mImgCallback = new ImageMgAsyncImageLoader.ImgCallback() {  
        @Override
        public void refresh(final Image mDFile, final Bitmap bitmap, final ImageView imageView) {  
  
            //异步加载图片结束时判断是否是可视item，若是则刷新该item  
            if(mHandler != null){  
                mHandler.post(new Runnable() {  
                	public void run() {
                		// In getView every VISIBLE slot carries a non-null Image tag, so the
                		// visibility test also guards the tag read. The name check drops a bitmap
                		// whose view was recycled for another image.
                		if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
                			Image tempFileImage = (Image)imageView.getTag();
                			if (tempFileImage.getName().equals(mDFile.getName())) {
                				imageView.setImageBitmap(bitmap);                          
                			}  
                		}
                	}  
  
                });  
            }  
        }  
  
    };  
    
	/**
	 * updateSelectCount receives the selection size after each toggle and after updateSelectViews.
	 */
	public interface imageItemClickListener {
		public void updateSelectCount(int count);

		public void goToImageDetail(int index);
	}
}
