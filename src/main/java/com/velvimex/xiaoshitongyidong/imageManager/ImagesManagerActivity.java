/*
 * Shows the pictures and videos stored under a folder taken from LocalInformation, grouped by
 * subfolder, and lets the user select and delete them. onCreate runs init, initView and initOther
 * in that order: the first fetches the shared information objects, the second wires the views and
 * adapter, and the third registers a storage broadcast receiver and starts a scan. The scan runs
 * on a worker thread and posts each finished folder item to the main thread through mHandler,
 * where updateListItem adds it to the adapter. A volatile abort flag and a blocking join in
 * abortWorker stop a running scan before a new one starts, which happens on storage changes, on
 * confirmed deletion and on onResume when the refresh flag is set.
 */
package com.velvimex.xiaoshitongyidong.imageManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LocalInformation;
import com.velvimex.xiaoshitongyidong.base.data.SystemInformation;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.imageManager.module.Image;
import com.velvimex.xiaoshitongyidong.imageManager.module.ImagesManagerListItem;
import com.velvimex.xiaoshitongyidong.imageManager.ui.ImageMgListViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImagesManagerActivity extends BaseActivity implements OnClickListener,
		ImageMgListViewAdapter.imageItemClickListener {
	private final String TAG = "ImagesManagerActivity";
	/**
	 * Mode values; only these two are ever assigned to mMode, and updateSelectCount compares
	 * against the literal 2 for delete mode.
	 */
	private final int MANAGE_MODE_DEFULT = 0;
	private final int MANAGE_MODE_DELETE = 2;
	/** 返回 */
	private ImageView mBackBtn = null;

	/** 无即时图片显示 */
	private ImageView mNoImageView = null;

	private ListView mListView = null;

	private ImageMgListViewAdapter mAdapter = null;

	/** 缓冲提示 */
	private ProgressBar mWaittingPb = null;

	/** 菜单 */
	private RelativeLayout mMenuLay = null;

	/** 切换删除模式 */
	private RelativeLayout mSwitchDeleteLay = null;

	/** 确认删除 */
	private TextView mConfirmBtn = null;
	/** 取消删除 */
	private TextView mCancelBtn = null;
	private LinearLayout mConfirmCancelLy;
	/** 用于记录当前是什么状态和activity */
	private int mMode = MANAGE_MODE_DEFULT;
	/**
	 * Set true on cancelled deletion and before opening the detail screen; onResume rescans only
	 * while it is true.
	 */
	private boolean isRefresh = true;
	/**
	 * Gate that keeps goToImageDetail from opening the detail screen twice within 800 ms.
	 */
	private boolean isCanGo = true;

	/** listview 第一个可见位置 */
	private int mFirstVisiblePosition = -1;
	/**
	 * Root folder whose subfolders are scanned; stays empty if LocalInformation is missing.
	 */
	private String mSDcardPicturePath = "";

	/** SDcard状态 */
	private boolean mUnmounted = false;
	private BroadcastReceiver mReceiver;

	private GlobalApplication mApplicationData = null;
	private SystemInformation mSystemInformation = null;
	private LocalInformation mLocalInformation = null;

	private Thread mLoadingDataThread = null;
	/**
	 * Created while the activity is built on the main thread, so runnables the worker posts here
	 * run on the UI thread.
	 */
	private final Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_manager_page);
		init();
		initView();
		initOther();
	}

	private void init() {
		mApplicationData = (GlobalApplication) getApplication();
		if (mApplicationData != null) {
			mSystemInformation = mApplicationData.getSystemInformation();
			mLocalInformation = mApplicationData.getLocalInformation();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		CLog.d(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		// The scan is stopped and joined before the receiver is unregistered, so no new scan can
		// start from a late broadcast.
		abortWorker();
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initOther sets this flag, so the first onResume after creation aborts the scan initOther
		// started and starts a new one; the flag is cleared afterwards so later resumes only
		// rescan when goToImageDetail set it again.
		if (mLocalInformation.getIsRefreshImageManager()) {
			CLog.d(TAG, "onResume RefreshImage");
			abortWorker();
			if (!mUnmounted && isRefresh) {
				if (mMode == MANAGE_MODE_DEFULT || mMode == MANAGE_MODE_DELETE) {
					startWorker(true, false);
				} else {
					startWorker(false, false);
				}
			}
			mLocalInformation.setIsRefreshImageManager(false);
		}
	}

	private void initView() {
		mMenuLay = (RelativeLayout) findViewById(R.id.DeleteLayout);
		/** 返回 */
		mBackBtn = (ImageView) findViewById(R.id.imagesmgr_back_btn);
		mBackBtn.setOnClickListener(this);

		mSwitchDeleteLay = (RelativeLayout) findViewById(R.id.ImageManager_switchdelete_view);

		mConfirmBtn = (TextView) findViewById(R.id.ImageManager_confirm_btn);
		mConfirmBtn.setOnClickListener(this);
		mCancelBtn = (TextView) findViewById(R.id.ImageManager_cancel_btn);
		mCancelBtn.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Only the idle state is recorded, so updateListItem can restore this position
					// after the adapter is refilled.
					mFirstVisiblePosition = view.getFirstVisiblePosition();
					CLog.d(TAG, "getFirstVisiblePosition:"
							+ view.getFirstVisiblePosition());
					CLog.d(TAG, "getLastVisiblePosition:"
							+ view.getLastVisiblePosition());
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mAdapter = new ImageMgListViewAdapter(this, mSystemInformation);
		mAdapter.setCallback(this);
		mListView.setAdapter(mAdapter);
		/** 缓冲提示 */
		mWaittingPb = (ProgressBar) findViewById(R.id.waitting_pb);
		/** 没有即时图片显示 */
		mNoImageView = (ImageView) findViewById(R.id.no_Images_imageView);

		mConfirmCancelLy = (LinearLayout) findViewById(R.id.confirm_cancel_ly);

	}

	private void initOther() {

		if (mLocalInformation != null) {
			// Marks the list as needing a refresh for the onResume that follows creation.
			mLocalInformation.setIsRefreshImageManager(true);
			mSDcardPicturePath = mLocalInformation.getFilePath();
		}

		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				onReceiveMediaBroadcast(intent);
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file: URI, so without this data scheme the filter would not
		// match them.
		intentFilter.addDataScheme("file");
		registerReceiver(mReceiver, intentFilter);
		// Initial storage state; rebake later compares broadcasts against it so repeated events of
		// the same kind do nothing.
		mUnmounted = !Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		CLog.d(TAG, "onStart mUnmounted:" + mUnmounted);
		if (mUnmounted) {
			showToast(R.string.images_playback_sdcard_unusable);
			showNoImagesView();
		} else {
			if (mMode == MANAGE_MODE_DEFULT || mMode == MANAGE_MODE_DELETE) {
				startWorker(true, false);
			} else {
				startWorker(false, false);
			}
		}
	}

	private void onReceiveMediaBroadcast(Intent intent) {
		String action = intent.getAction();
		// A mount maps to rebake(false); the four removal-type actions all map to rebake(true).
		if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			rebake(false);
		} else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
				|| action.equals(Intent.ACTION_MEDIA_REMOVED)
				|| action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
				|| action.equals(Intent.ACTION_MEDIA_EJECT)) {
			CLog.d(TAG, "onReceiveMediaBroadcast action:" + action);
			rebake(true);
		}
	}

	private void rebake(boolean unmounted) {
		// Acts only on a real change, so a second unmount broadcast after the first does not abort
		// and clear the list again.
		if (unmounted != mUnmounted) {
			abortWorker();
			mUnmounted = unmounted;

			CLog.d(TAG, "rebake mUnmounted:" + mUnmounted);
			if (mUnmounted) {
				showToast(R.string.images_playback_sdcard_unusable);
				showNoImagesView();
			} else {
				hideNoImagesView();
				if (mMode == MANAGE_MODE_DEFULT || mMode == MANAGE_MODE_DELETE) {
					startWorker(true, false);
				} else {
					startWorker(false, false);
				}
			}
		}
	}

	/**
	 * Empty state: menu and list hidden, placeholder image shown and progress bar removed.
	 */
	private void showNoImagesView() {
		if (mMenuLay != null) {
			mMenuLay.setVisibility(View.INVISIBLE);
		}
		if (mNoImageView != null) {
			mNoImageView.setVisibility(View.VISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.INVISIBLE);
		}
		if (mWaittingPb != null) {
			mWaittingPb.setVisibility(View.GONE);
		}
	}

	/**
	 * Reverse of showNoImagesView, also removing the progress bar once items are present.
	 */
	private void hideNoImagesView() {
		if (mMenuLay != null) {
			mMenuLay.setVisibility(View.VISIBLE);
		}
		if (mNoImageView != null) {
			mNoImageView.setVisibility(View.INVISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.VISIBLE);
		}
		if (mWaittingPb != null) {
			mWaittingPb.setVisibility(View.GONE);
		}
	}

	/**
	 * Written on the main thread and polled by the worker in every loop; volatile so the worker
	 * sees the change promptly.
	 */
	volatile boolean mAbort = false;

	private void startWorker(boolean isAll, boolean isUpload) {
		// Reset before the thread starts so a previous abort does not end the new scan at once.
		mAbort = false;
		if (mWaittingPb != null) {
			mWaittingPb.setVisibility(View.VISIBLE);
		}
		mLoadingDataThread = new Thread() {
			public void run() {

				workerRun();
			}
		};
		mLoadingDataThread.start();
	}

	/**
	 * First collects folder items, then fills and posts them one by one; the abort checks between
	 * the phases end the thread early without posting the empty-state check.
	 */
	private void workerRun() {
		ArrayList<ImagesManagerListItem> allItems = new ArrayList<ImagesManagerListItem>();
		loadDateList(mSDcardPicturePath, allItems);

		if (mAbort) {
			return;
		}

		loadDateImagesList(allItems);

		if (mAbort) {
			return;
		}

		// Runs after every per-folder post queued earlier, so a count of zero here means no folder
		// produced an image.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mAdapter.getCount() == 0) {
					CLog.d(TAG, "showNoImagesView");
					showNoImagesView();
				}
			}
		});

		CLog.d(TAG, "workerRun done");
	}

	/**
	 * Blocks the caller until the worker notices mAbort and returns; since the worker checks the
	 * flag inside each loop, the wait lasts at most one file operation.
	 */
	private void abortWorker() {
		if (mLoadingDataThread != null) {
			CLog.d(TAG, "abortWorker start");
			mAbort = true;

			if (mWaittingPb != null) {
				mWaittingPb.setVisibility(View.GONE);
			}

			try {
				mLoadingDataThread.join();
			} catch (InterruptedException e) {
				Log.e(TAG, "join interrupted");
			}
			// Clearing the thread reference makes a repeated call a no-op until startWorker runs
			// again.
			mLoadingDataThread = null;
			mHandler.removeMessages(0);
			// The list is emptied here so the next scan rebuilds it from scratch instead of
			// appending duplicates.
			mAdapter.clear();
			mAdapter.updateDisplay();

			CLog.d(TAG, "abortWorker done");
		}
	}

	private void loadDateList(String path,
			ArrayList<ImagesManagerListItem> allItems) {
		CLog.i(TAG, "loadDateList .path:" + path);

		ArrayList<String> foldersList = new ArrayList<String>();
		// Lists only directories directly under path; plain files at this level are ignored.
		File file = new File(path);
		if (file != null && file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				int len = files.length;
				for (int i = 0; i < len; i++) {
					if (mAbort) {
						return;
					}
					if (files[i] != null && files[i].isDirectory()) {
						if (files[i].listFiles().length > 0) {
							foldersList.add(files[i].getName());
						} else {
							// Empty subfolders are removed from disk while scanning, so they never
							// appear as rows.
							if (files[i].delete()) {
								CLog.i(TAG, "loadDateList empty Directory deleted");
							}
						}
					}
				}
			}
			// Names are sorted case-insensitively ascending and then read backwards, so folders a,
			// B, c become items c, B, a.
			Collections.sort(foldersList, String.CASE_INSENSITIVE_ORDER);
		}

		int len = foldersList.size();

		if (len > 0) {
			for (int i = len - 1; i >= 0; i--) {
				if (mAbort) {
					return;
				}
				String folderName = foldersList.get(i);
				CLog.d(TAG, "loadDateList file getAbsolutePath:" + folderName);
				ArrayList<Image> imagesList = new ArrayList<Image>();
				ImagesManagerListItem item = new ImagesManagerListItem(folderName,
						imagesList);
				allItems.add(item);
			}
		}
	}

	/**
	 * Runs on the main thread for each folder the worker finished.
	 */
	private void updateListItem(ImagesManagerListItem addItem) {
		if (addItem != null) {
			mAdapter.addItem(addItem);
		}

		// The progress bar is still visible only until the first item arrives, so this switches
		// the screen from loading to list once.
		if (mWaittingPb != null && mWaittingPb.getVisibility() == View.VISIBLE) {

			hideNoImagesView();
		}
		mAdapter.updateDisplay();
		CLog.d(TAG, "updateListImagesManagerListItem mFirstVisiblePosition:"
				+ mFirstVisiblePosition);
		// Restores the saved scroll row once enough rows exist, then resets it so later items do
		// not jump the list again.
		if (mFirstVisiblePosition >= 0
				&& mAdapter.getCount() > mFirstVisiblePosition) {

			mListView.setSelection(mFirstVisiblePosition);
			mFirstVisiblePosition = -1;
		}
	}

	/**
	 * 图像具体加载信息
	 */

	private void loadDateImagesList(ArrayList<ImagesManagerListItem> allItems) {
		// For each folder item, looks for a subfolder named thumbnails (any case) and lets
		// getSameDayImagesList fill the item from it.
		int size = allItems.size();

		CLog.d(TAG, "loadDateImagesList dateList.size:" + size);

		File file = null;
		for (int i = 0; i < size; i++) {
			if (mAbort) {
				return;
			}

			ImagesManagerListItem item = allItems.get(i);
			// An eight-character folder name such as 12345678 becomes 1234-56-78; any other length
			// yields null.
			String date = transToShowString(item.getDate());

			CLog.d(TAG, "mSDcardPicturePath:" + mSDcardPicturePath);
			String path = mSDcardPicturePath + "/" + allItems.get(i).getDate();
			CLog.d(TAG, "loadDateImagesList path:" + path);
			file = new File(path);
			if (file != null && file.exists()) {

				File[] files = file.listFiles();

				if (files != null) {
					int len = files.length;
					CLog.d(TAG, "loadDateImagesList files.length:" + len);
					// An empty folder is deleted and skipped.
					if (len <= 0) {
						boolean ret = file.delete();
						CLog.d(TAG, "delete list empty path:" + path + " " + ret);
						continue;
					}
					int imageCount = 0;
					for (int j = len - 1; j >= 0; j--) {
						if (mAbort) {
							return;
						}

						if (files[j].isDirectory()
								&& files[j].getName().equalsIgnoreCase(
										"thumbnails")) {
							if (files[j].listFiles().length > 0) {
								String filePath = files[j].getAbsolutePath();

								if (filePath != null) {
									File thumbnailFile = new File(filePath);
									imageCount = getSameDayImagesList(item,
											thumbnailFile, date);
								}
							}
						}
					}
					// A folder with no valid image is deleted; File.delete returns false for a
					// directory that still holds files, so in that case it stays on disk and is
					// only left out of the list.
					if (imageCount == 0) {
						boolean ret = file.delete();
						CLog.d(TAG, "delete list empty path:" + path + " " + ret);
						continue;
					}
					CLog.d(TAG,
							"loadDateImagesList add list item:" + item.getDate()
									+ ", imageCount:" + imageCount);

					// Each finished item is posted separately, so rows appear while later folders
					// are still being scanned.
					final ImagesManagerListItem finalItem = item;
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							updateListItem(finalItem);
						}
					});
				}
			}
		}
	}

	private String transToShowString(String data) {
		CLog.d(TAG, "transToShowString,dataL" + data);
		// Only names of exactly eight characters are reformatted.
		if (data.length() != 8) {
			return null;
		} else {
			return data.subSequence(0, 4) + "-" + data.substring(4, 6) + "-"
					+ data.substring(6, 8);
		}

	}

	/**
	 * 获取同一天图片信息
	 */
	private int getSameDayImagesList(ImagesManagerListItem item,
			File thumbnailFile, String date) {
		// Adds an Image for each thumbnail whose full-size file and thumbnail both exist with
		// nonzero length, and deletes whichever of the two exists when that check fails; files of
		// any other extension are left alone.
		int imageCount = 0;
		File[] imagesThumbnailFile = thumbnailFile.listFiles();
		int len = imagesThumbnailFile.length;
		for (int i = 0; i < len; i++) {
			if (mAbort) {
				// Returns the partial count on abort, skipping the sort below.
				return imageCount;
			}
			String imagesThumbnailPath = imagesThumbnailFile[i]
					.getAbsolutePath().trim();

			int imagesType = getImagesType(imagesThumbnailPath);

			if (imagesType == 3
					|| imagesType == 1) {
				String bigImagesPath = getBigImagesPath(imagesType,
						imagesThumbnailPath);

				String imagesName = getImagesName(imagesThumbnailPath);

				File tempBigImage = new File(bigImagesPath);
				File tempThumbnailImage = new File(imagesThumbnailPath);

				if (tempBigImage != null && tempBigImage.exists()
						&& tempBigImage.length() > 0 && tempThumbnailImage != null
						&& tempThumbnailImage.exists()
						&& tempThumbnailImage.length() > 0) {
					Image image = new Image();
					image.setBigImagePath(bigImagesPath);
					image.setName(imagesName);
					image.setThumbnailsPath(imagesThumbnailPath);
					image.setType(imagesType);
					image.setDay(date);
					++imageCount;
					CLog.d(TAG, "getSameDayImagesList,image:" + image.getName()
							+ " added.");
					item.getImageList().add(image);
					// Replaces the folder name stored in the item with its display form, so
					// getDate no longer equals the folder name after the first image.
					item.setDate(date);
				} else {
					if (tempBigImage != null && tempBigImage.exists()) {
						// delete the temp images
						if (tempBigImage.delete()) {
							CLog.i(TAG, "getSameDayImagesList,tempBigImage deleted.");
						}
					}
					if (tempThumbnailImage != null && tempThumbnailImage.exists()) {
						// delete the temp images
						if (tempThumbnailImage.delete()) {
							CLog.i(TAG, "getSameDayImagesList,tempThumbnailImage deleted.");
						}
					}
				}
			}
		}
		// An Image instance serves as the comparator for ordering the images within the day.
		Collections.sort(item.getImageList(), new Image());
		return imageCount;
	}

	private String getImagesName(String imagesThumbnailPath) {
		// Takes the text after the last slash and drops the extension, so /r/d/thumbnails/abc.jpg
		// gives abc.
		String temp = imagesThumbnailPath.substring(
				imagesThumbnailPath.lastIndexOf("/") + 1,
				imagesThumbnailPath.length());

		String tempImagesName = temp.substring(0, temp.lastIndexOf(".")).trim();

		return tempImagesName;
	}

	private int getImagesType(String imagesPath) {
		int imagesType = -1;
		// Math.max keeps a path without any dot from producing index -1; the whole path is then
		// compared and yields -1.
		String ext = imagesPath.substring(Math.max(0, imagesPath.lastIndexOf(".")),
				imagesPath.length()).trim();
		if (ext.equalsIgnoreCase(".jpg")
				|| ext.equalsIgnoreCase(".jpeg")) {
			// a ".jpeg" thumbnail stands for a video, ".jpg" for a picture
			if (ext.equals(".jpeg")) {
				// Only the exact lowercase .jpeg gives 3; .jpg, .JPG and .JPEG all give 1 because
				// the outer test ignores case.
				imagesType = 3;
			} else {
				imagesType = 1;
			}
		}
		return imagesType;
	}

	private String getBigImagesPath(int imagesType, String imagesPath) {
		// Removing the thumbnails segment points into the parent folder, so /r/d/thumbnails/v.jpeg
		// becomes /r/d/v.mp4 for type 3 and /r/d/thumbnails/p.jpg becomes /r/d/p.jpg for type 1.
		String tempBigImagesPath = imagesPath.replace("/thumbnails/", "/");
		if (imagesType == 3) {
			tempBigImagesPath = tempBigImagesPath.replace(
					".jpeg",
					".mp4");
		}
		return tempBigImagesPath;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ImageManager_switchdelete_btn:
			handelSwtichDeleteBtnOnClick();
			break;

		case R.id.ImageManager_confirm_btn:
			CLog.e(TAG, "confrim:" + mMode);
			handleConfirmOrCancel(true);
			break;

		case R.id.ImageManager_cancel_btn:
			CLog.e(TAG, "cancel:" + mMode);
			handleConfirmOrCancel(false);
			break;

		case R.id.imagesmgr_back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 切换删除模式
	 */
	private void handelSwtichDeleteBtnOnClick() {
		// Delete mode is entered only when the list has at least one row; the confirm button
		// starts with a count of zero.
		if (mAdapter != null && mAdapter.getCount() > 0) {
			mMode = MANAGE_MODE_DELETE;

			mSwitchDeleteLay.setVisibility(View.GONE);
			mConfirmCancelLy.setVisibility(View.VISIBLE);
			mConfirmBtn.setText(getResources().getString(
			        R.string.images_manager_delete)
			        + "(0" + ")");
			mAdapter.setCurrentMode(mMode);
		}
	}

	private void handleConfirmOrCancel(boolean isConfirm) {
		// Confirm and cancel do nothing outside delete mode.
		if (mMode == MANAGE_MODE_DELETE) {
			handleDelete(isConfirm);
		}
	}

	/**
	 * 处理取消或确认删除
	 */
	private void handleDelete(boolean isConfirm) {
		if (mAdapter != null) {
			// Cancel clears the selection and returns the buttons and adapter to the default mode.
			if (!isConfirm) {
				isRefresh = true;
				mAdapter.cancelSelectViews();
				mMode = MANAGE_MODE_DEFULT;
				mSwitchDeleteLay.setVisibility(View.VISIBLE);
				mConfirmCancelLy.setVisibility(View.GONE);
				mConfirmBtn.setText(getResources().getString(
				        R.string.images_manager_upload)
				        + "(0" + ")");
				mAdapter.setCurrentMode(mMode);

			} else {
				CLog.e(TAG, "delete size:" + mAdapter.getSelectSize()
				        + "---mUnMounted:" + mUnmounted);
				// After the adapter deletes the selected entries, the running scan is stopped and
				// a fresh one started if storage is mounted, so the list reflects what is left on
				// disk.
				if (mAdapter.getSelectSize() > 0) {
					CLog.e(TAG, "delete size:" + mAdapter.getSelectSize()
					        + "---mUnMounted:" + mUnmounted);
					mAdapter.deleteSelectList();
					mMode = MANAGE_MODE_DEFULT;
					abortWorker();
					if (!mUnmounted) {
						startWorker(true, false);
					}
					mSwitchDeleteLay.setVisibility(View.VISIBLE);
					mConfirmCancelLy.setVisibility(View.GONE);
					mConfirmBtn.setText(getResources().getString(
					        R.string.images_manager_upload)
					        + "(0" + ")");
					mAdapter.setCurrentMode(mMode);
				} else {

					// Confirming with nothing selected keeps delete mode and only shows a message.
					Toast.makeText(
					        this,
					        getResources().getString(
					                R.string.image_upload_lessNum_string),
					        Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void showToast(int id) {

		Toast toast;
		toast = Toast.makeText(this, getString(id), Toast.LENGTH_SHORT);
		// Centred on screen instead of the default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Opens the detail screen for the tapped index; a helper thread sleeps 800 ms before reopening
	 * the gate, so taps within that window are ignored.
	 */
	@Override
	public void goToImageDetail(int index) {
		if (isCanGo) {
			isCanGo = false;
			new Thread() {
				public void run() {
					try {
						Thread.sleep(800);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isCanGo = true;
					super.run();
				}
			}.start();
			if (mLocalInformation != null) {
				// Requests a rescan in onResume when the user comes back from the detail screen.
				mLocalInformation.setIsRefreshImageManager(true);
				isRefresh = true;
			}
			Intent intent = new Intent(this, ImageDetailActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("SELECTINDEX", index);

			intent.putExtras(bd);
			// A negative request code makes this behave like startActivity, so no result is
			// delivered back.
			startActivityForResult(intent, -1);
		}

	}

	/** 更新确认按钮上需选择的文件数量 */
	@Override
	public void updateSelectCount(int count) {
		// Called by the adapter as the selection changes; the label reads delete in delete mode
		// and upload otherwise, followed by the count in parentheses.
		String str = getResources().getString(R.string.images_manager_upload)
		        + "(" + count + ")";
		if (mMode == 2) {
			str = getResources().getString(R.string.images_manager_delete)
			        + "(" + count + ")";
		}

		mConfirmBtn.setText(str);
	}

}
