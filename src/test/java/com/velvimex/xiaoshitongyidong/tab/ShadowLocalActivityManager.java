/*
 * Keeps each embedded child as an ActivityController keyed by its id, with an integer state per
 * id, and moves children between created, paused, resumed, stopped and destroyed only through
 * moveTo. startActivity pauses the current child when another id is started, builds a child on its
 * first start, then resumes it. The group's resume and pause reach only the current child, while
 * stop and destroy reach every child. Both maps keep insertion order, so stop and destroy visit
 * children in the order they were first started.
 */
package com.velvimex.xiaoshitongyidong.tab;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric host support for embedded activities (ActivityGroup tabs). On a phone,
 * LocalActivityManager launches a child through ActivityThread, which Robolectric's ActivityThread
 * cannot do; here each child is built with an ActivityController, given the group as its parent,
 * and driven through the same lifecycle the group forwards. Use with
 * {@code @Config(shadows = ShadowLocalActivityManager.class)}.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	/**
	 * State codes held in mStates; moveTo only compares them for equality, so their numeric order
	 * does not matter.
	 */
	private static final int CREATED = 1;
	private static final int PAUSED = 2;
	private static final int RESUMED = 3;
	private static final int STOPPED = 4;
	private static final int DESTROYED = 5;

	private Activity mParent;
	/**
	 * mChildren and mStates are always filled together when a child is first built, so they hold
	 * the same ids.
	 */
	private final Map<String, ActivityController<? extends Activity>> mChildren = new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private final Map<String, Integer> mStates = new LinkedHashMap<String, Integer>();
	/**
	 * Id of the child last started; null until the first startActivity, which makes the dispatch
	 * methods do nothing.
	 */
	private String mCurrentId;

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		mParent = parent;
	}

	@Implementation
	@SuppressWarnings("unchecked")
	protected Window startActivity(String id, Intent intent) {
		// Starting the current id again leaves it running; switching from tab A to tab B only
		// pauses A, it does not stop it.
		if (mCurrentId != null && !mCurrentId.equals(id)) {
			moveTo(mCurrentId, PAUSED);
		}
		ActivityController<? extends Activity> controller = mChildren.get(id);
		if (controller == null) {
			Class<? extends Activity> cls;
			try {
				cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				// A component class that cannot be loaded is reported as IllegalArgumentException.
				throw new IllegalArgumentException(e);
			}
			controller = Robolectric.buildActivity(cls, intent);
			// The parent is set before create, so the child already sees the group during
			// onCreate.
			Shadows.shadowOf(controller.get()).setParent(mParent);
			controller.create().start().postCreate(null);
			mChildren.put(id, controller);
			mStates.put(id, CREATED);
		}
		mCurrentId = id;
		moveTo(id, RESUMED);
		// The group embeds this window as the tab's content.
		return controller.get().getWindow();
	}

	/**
	 * Walks one child from its recorded state toward target through legal steps only; for example
	 * STOPPED to RESUMED calls restart().start() and then resume(), while PAUSED to PAUSED calls
	 * nothing.
	 */
	private void moveTo(String id, int target) {
		ActivityController<? extends Activity> c = mChildren.get(id);
		int state = mStates.get(id);
		if (target == RESUMED) {
			if (state == STOPPED) {
				c.restart().start();
				state = CREATED;
			}
			if (state == CREATED || state == PAUSED) {
				c.resume();
				state = RESUMED;
			}
		} else if (target == PAUSED) {
			if (state == RESUMED) {
				c.pause();
				state = PAUSED;
			}
		} else if (target == STOPPED) {
			moveTo(id, PAUSED);
			// The recursive call has already stored the paused state, so it is read back before
			// stopping.
			state = mStates.get(id);
			if (state == PAUSED || state == CREATED) {
				c.stop();
				state = STOPPED;
			}
		} else if (target == DESTROYED) {
			// A resumed child therefore gets pause, stop and destroy, in that order.
			moveTo(id, STOPPED);
			c.destroy();
			state = DESTROYED;
		}
		mStates.put(id, state);
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> c = mChildren.get(id);
		return c == null ? null : c.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return mCurrentId == null ? null : getActivity(mCurrentId);
	}

	@Implementation
	protected String getCurrentId() {
		return mCurrentId;
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected Bundle saveInstanceState() {
		// Returning null means no child state is saved with the group.
		return null;
	}

	@Implementation
	protected void dispatchResume() {
		if (mCurrentId != null) {
			moveTo(mCurrentId, RESUMED);
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (mCurrentId != null) {
			moveTo(mCurrentId, PAUSED);
		}
	}

	@Implementation
	protected void dispatchStop() {
		for (String id : mChildren.keySet()) {
			moveTo(id, STOPPED);
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (String id : mChildren.keySet()) {
			// Skips children already destroyed, so a second destroy never reaches their
			// controllers.
			if (mStates.get(id) != DESTROYED) {
				moveTo(id, DESTROYED);
			}
		}
	}
}
