/*
 * Stand-in for the third-party pull-to-refresh widget library used by the message and camera list
 * screens. A small working version: a vertical layout holding a header, the refreshable view and a
 * footer. Dragging down while the content is at its top (or up while it is at its end) past a
 * threshold and releasing calls the listener; onRefreshComplete() ends the refreshing state.
 */
package com.custom.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Receives both pull directions. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mTouchSlop;
	private final int mThreshold;
	private OnRefreshListener2<T> mListener;
	private int mState = STATE_IDLE;
	private float mDownY;
	private boolean mPullingDown;
	private boolean mDragging;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
		mHeader = makeLabel(context);
		mFooter = makeLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		if (!addLoadingViews(mRefreshableView, mHeader, mFooter)) {
			super.addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Places the pull header and footer inside the refreshable view; false leaves them above and
	 * below it.
	 */
	protected boolean addLoadingViews(T refreshableView, View header, View footer) {
		return false;
	}

	private static TextView makeLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		label.setPadding(pad, pad, pad, pad);
		label.setVisibility(View.GONE);
		return label;
	}

	/** Builds the view that scrolls and gets refreshed. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the content shows its first line, so a downward drag means "refresh". */
	protected abstract boolean isReadyForPullStart();

	/** True when the content shows its last line, so an upward drag means "more". */
	protected abstract boolean isReadyForPullEnd();

	/** Children declared inside this view in XML belong to the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup && child != mHeader && child != mFooter
				&& child != mRefreshableView) {
			((ViewGroup) mRefreshableView).addView(child, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public final boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	/** Ends a refresh started by a pull: hides the header and footer again. */
	public final void onRefreshComplete() {
		mState = STATE_IDLE;
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mState == STATE_REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(event.getY() - mDownY);
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mState == STATE_REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				checkDragStart(event.getY() - mDownY);
			}
			if (mDragging) {
				showPull(Math.abs(event.getY() - mDownY));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				if (Math.abs(event.getY() - mDownY) >= mThreshold) {
					startRefresh();
				} else {
					onRefreshComplete();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			onRefreshComplete();
			return true;
		default:
			return false;
		}
	}

	private void checkDragStart(float dy) {
		if (dy > mTouchSlop && isReadyForPullStart()) {
			mPullingDown = true;
			mDragging = true;
		} else if (dy < -mTouchSlop && isReadyForPullEnd()) {
			mPullingDown = false;
			mDragging = true;
		}
	}

	private void showPull(float distance) {
		TextView label = mPullingDown ? mHeader : mFooter;
		mState = distance >= mThreshold ? STATE_RELEASE : STATE_PULLING;
		label.setText(mState == STATE_RELEASE ? "Release to refresh" : (mPullingDown ? "Pull down to refresh" : "Pull up to load more"));
		label.setVisibility(View.VISIBLE);
	}

	private void startRefresh() {
		mState = STATE_REFRESHING;
		TextView label = mPullingDown ? mHeader : mFooter;
		label.setText("Loading…");
		label.setVisibility(View.VISIBLE);
		if (mListener != null) {
			if (mPullingDown) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
	}
}
