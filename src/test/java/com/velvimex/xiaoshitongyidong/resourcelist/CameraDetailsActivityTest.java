/*
 * Drives CameraDetailsActivity from CameraListActivity against a PlatformStandIn server. setUp
 * logs in and waits for the camera list. openDetails taps a row's details button and builds the
 * page from the recorded intent, and back hands the page's result to the list as Android would.
 * One test adds Parking Lot to the favourites and reads the favourites list; the other removes
 * Lobby Entrance, then stops the server and checks the toast for a failed removal.
 */
package com.velvimex.xiaoshitongyidong.resourcelist;

import static com.velvimex.xiaoshitongyidong.tab.TabsScreens.rows;
import static com.velvimex.xiaoshitongyidong.tab.TabsScreens.tapFirst;
import static com.velvimex.xiaoshitongyidong.tab.TabsScreens.waitLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;
import com.velvimex.xiaoshitongyidong.tab.TabsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.PlatformStandIn;

/** Camera details opened from the camera list, and adding and removing a favourite there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class CameraDetailsActivityTest {

	private PlatformStandIn platform;
	/**
	 * The list shown after login, shared by every helper; it receives the result of the details
	 * page in back.
	 */
	private CameraListActivity list;

	@Before
	public void setUp() throws Exception {
		platform = PlatformStandIn.start();
		TabHostActivity host = TabsScreens.loginToMainScreen(platform.address(), "admin");
		list = TabsScreens.cameraList(host);
		waitLoaded(list);
	}

	@After
	public void tearDown() {
		platform.stop();
	}

	/** Taps "Details" on the named camera row and opens the page it asks for. */
	private CameraDetailsActivity openDetails(String name) throws Exception {
		TabsScreens.rowView(list, name).findViewById(R.id.camera_item_detail_btn).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		final CameraDetailsActivity details = Robolectric.buildActivity(CameraDetailsActivity.class, intent).setup().get();
		// The details have loaded once scrollView1 becomes visible; reading fields before that
		// would see empty text.
		TabsScreens.waitFor(new TabsScreens.Condition() {
			@Override
			public boolean met() {
				return details.findViewById(R.id.scrollView1).getVisibility() == View.VISIBLE;
			}
		});
		return details;
	}

	private static String text(CameraDetailsActivity details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	/** Leaves the detail page with its back button and hands its result to the list. */
	private void back(CameraDetailsActivity details) {
		details.findViewById(R.id.cameraDetailbackBtn).performClick();
		assertTrue(details.isFinishing());
		// The back button finishes the page with result code 31. The code is passed on with no
		// data to the list's result handler, and idle then lets its reload run.
		assertEquals(31, shadowOf(details).getResultCode());
		shadowOf(list).receiveResult(details.getIntent(), 31, null);
		TabsScreens.idle();
	}

	/**
	 * Joins the names of the rows currently shown with ", " in list order; two rows A and B give
	 * "A, B", and no rows give an empty string.
	 */
	private String favourites() throws Exception {
		StringBuilder names = new StringBuilder();
		for (CameraListItemData item : rows(list)) {
			names.append(names.length() > 0 ? ", " : "").append(item.name);
		}
		return names.toString();
	}

	@Test
	public void showsTheCameraAndAddsItToTheFavourites() throws Exception {
		// Opens the first level so that the Parking Lot row is on screen.
		tapFirst(list, 1);
		CameraDetailsActivity details = openDetails("Parking Lot");
		assertEquals("Parking Lot", text(details, R.id.detail_camera_name));
		assertEquals("Dome camera", text(details, R.id.camera_type));
		assertEquals("Online", text(details, R.id.camera_is_online));
		assertEquals("No PTZ control", text(details, R.id.camera_is_ptz));

		details.findViewById(R.id.Detail_Favority_Btn).performClick();
		assertEquals("Added to favourites", TabsScreens.waitForToast("Added to favourites"));
		back(details);

		list.findViewById(R.id.camera_list_favority_btn).performClick();
		waitLoaded(list);
		// Parking Lot comes after the two favourites the server starts with.
		assertEquals("Lobby Entrance, East Road 03, Parking Lot", favourites());
	}

	@Test
	public void removesAFavouriteAndReportsAFailedChange() throws Exception {
		list.findViewById(R.id.camera_list_favority_btn).performClick();
		waitLoaded(list);
		CameraDetailsActivity details = openDetails("Lobby Entrance");
		details.findViewById(R.id.Detail_Favority_Btn).performClick();
		assertEquals("Removed from favourites", TabsScreens.waitForToast("Removed from favourites"));
		back(details);
		// Back from details in the favourites, the list is read again.
		waitLoaded(list);
		// Only East Road 03 is left after Lobby Entrance is removed.
		assertEquals("East Road 03", favourites());

		details = openDetails("East Road 03");
		// The server is stopped after the page has loaded, so only the removal call fails.
		platform.stop();
		details.findViewById(R.id.Detail_Favority_Btn).performClick();
		// Only the start of the message, up to "(N", and the closing parenthesis are checked; the
		// characters between are not.
		assertTrue(TabsScreens.waitForToast("Could not remove the favourite(N").endsWith(")"));
	}
}
