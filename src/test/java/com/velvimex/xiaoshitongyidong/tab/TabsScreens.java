package com.velvimex.xiaoshitongyidong.tab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.custom.widget.pulltorefresh.library.PullToRefreshListView;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;
import com.velvimex.xiaoshitongyidong.login.LoginAdActivity;
import com.velvimex.xiaoshitongyidong.resourcelist.CameraListActivity;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tab and camera-list tests share: logging in through the login screen on the platform
 * stand-in, opening the main screen it leads to, reading and touching the camera list, and
 * waiting (main looper idle plus short sleeps) for the app's worker threads.
 */
public final class TabsScreens {

	public interface Condition {
		boolean met();
	}

	private static final long WAIT_MS = 15000;

	private TabsScreens() {
	}

	public static UserInformation user() {
		return ((GlobalApplication) RuntimeEnvironment.getApplication()).getUserInformation();
	}

	/** Types user and password on the login screen and opens the main screen login leads to. */
	public static TabHostActivity loginToMainScreen(String serverAddress, String userName) throws InterruptedException {
		user().setIsFirstStart(false);
		user().setServerAddress(serverAddress);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userNameEdt)).setText(userName);
		((EditText) login.findViewById(R.id.passwordEdt)).setText("abc12345");
		login.findViewById(R.id.loginBtn).performClick();
		Intent next = waitForStartedActivity(TabHostActivity.class, LoginAdActivity.class);
		if (next == null) {
			throw new AssertionError("login did not lead to the main screen");
		}
		// The ad page hands the same extras on to the main screen.
		Intent main = new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class);
		if (next.getExtras() != null) {
			main.putExtras(next.getExtras());
		}
		TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class, main).setup().get();
		idle();
		return host;
	}

	public static CameraListActivity cameraList(TabHostActivity host) {
		return (CameraListActivity) host.getLocalActivityManager().getActivity(TabHostActivity.TAB_CAMERA);
	}

	public static ListView listView(CameraListActivity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.camera_list_lv)).getRefreshableView();
	}

	/** The items the list holds (shown or scrolled away), without its pull header and footer. */
	public static List<CameraListItemData> rows(CameraListActivity list) {
		ListView lv = listView(list);
		List<CameraListItemData> rows = new ArrayList<CameraListItemData>();
		for (int i = 0; i < lv.getCount(); i++) {
			Object item = lv.getItemAtPosition(i);
			if (item instanceof CameraListItemData) {
				rows.add((CameraListItemData) item);
			}
		}
		return rows;
	}

	/** The list position of the named row (positions count the pull header). */
	public static int position(CameraListActivity list, String name) {
		ListView lv = listView(list);
		for (int i = 0; i < lv.getCount(); i++) {
			Object item = lv.getItemAtPosition(i);
			if (item instanceof CameraListItemData && ((CameraListItemData) item).name.equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed in " + title(list));
	}

	/** The row view of the named item, as the list builds it. */
	public static View rowView(CameraListActivity list, String name) {
		ListView lv = listView(list);
		return lv.getAdapter().getView(position(list, name), null, lv);
	}

	/** Taps the named row (a level opens, or a camera opens what the tap chooses). */
	public static void tap(CameraListActivity list, String name) throws InterruptedException {
		ListView lv = listView(list);
		int position = position(list, name);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		idle();
		waitLoaded(list);
	}

	public static String title(CameraListActivity list) {
		return ((android.widget.TextView) list.findViewById(R.id.camera_list_title)).getText().toString();
	}

	/** Waits for the list to finish loading (its spinner gone). */
	public static void waitLoaded(final CameraListActivity list) throws InterruptedException {
		waitFor(new Condition() {
			@Override
			public boolean met() {
				return list.findViewById(R.id.camera_list_loading_pb).getVisibility() != View.VISIBLE;
			}
		});
	}

	/** Taps the first row of the given kind (1 unit, 2 region, 3 camera); returns it. */
	public static CameraListItemData tapFirst(CameraListActivity list, int dataType) throws InterruptedException {
		for (CameraListItemData item : rows(list)) {
			if (item.dataType == dataType) {
				tap(list, item.name);
				return item;
			}
		}
		throw new AssertionError("no row of type " + dataType + " in " + title(list));
	}

	/** Drags the list by dy pixels from its top (dy > 0 pulls down, dy < 0 pulls up) and lets go. */
	public static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y0 = dy > 0 ? 10 : view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 5f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y0 + dy, 0));
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitFor(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.met()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** The next activity the app started whose class is one of the given, waiting for it. */
	public static Intent waitForStartedActivity(Class<?>... classes) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end) {
			idle();
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				for (Class<?> c : classes) {
					if (next.getComponent() != null && c.getName().equals(next.getComponent().getClassName())) {
						return next;
					}
				}
			}
			Thread.sleep(20);
		}
		return null;
	}

	/**
	 * The text of a toast shown so far that starts with {@code prefix}, waiting for it. Other
	 * screens' toasts may come in between, so every shown toast is looked at.
	 */
	public static String waitForToast(final String prefix) throws InterruptedException {
		final String[] text = new String[1];
		waitFor(new Condition() {
			@Override
			public boolean met() {
				for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
					Object shown = ReflectionHelpers.getField(Shadow.extract(toast), "text");
					if (shown != null && shown.toString().startsWith(prefix)) {
						text[0] = shown.toString();
						return true;
					}
				}
				return false;
			}
		});
		return text[0];
	}
}
