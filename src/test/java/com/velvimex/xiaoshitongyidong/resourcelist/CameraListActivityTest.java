/*
 * Exercises the camera tab of the main screen against a PlatformStandIn server. setUp logs in and
 * waits for the first level of CameraListActivity; each test then taps rows, buttons or the back
 * key and reads the title and rows through TabsScreens. The tests cover walking down through units
 * and regions and back up, loading a second page on scroll, pull-to-refresh, the favourites view,
 * the activity a camera tap starts in live and playback mode, a camera without live right, and a
 * level that cannot be read because the server has stopped. Robolectric only records the
 * activities that get started, so the tests inspect their intents.
 */
package com.velvimex.xiaoshitongyidong.resourcelist;

import static com.velvimex.xiaoshitongyidong.tab.TabsScreens.rows;
import static com.velvimex.xiaoshitongyidong.tab.TabsScreens.tapFirst;
import static com.velvimex.xiaoshitongyidong.tab.TabsScreens.title;
import static com.velvimex.xiaoshitongyidong.tab.TabsScreens.waitLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;
import com.velvimex.xiaoshitongyidong.tab.TabsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.PlatformStandIn;

/** The camera tab: browsing the tree, paging, refreshing, favourites and what a camera tap opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class CameraListActivityTest {

	private PlatformStandIn platform;
	/**
	 * Kept for the back-key test, which sends key events to the tab host rather than to the list.
	 */
	private TabHostActivity host;
	private CameraListActivity list;

	@Before
	public void setUp() throws Exception {
		platform = PlatformStandIn.start();
		host = TabsScreens.loginToMainScreen(platform.address(), "admin");
		list = TabsScreens.cameraList(host);
		waitLoaded(list);
	}

	@After
	public void tearDown() {
		platform.stop();
	}

	/**
	 * Collects row names in list order; List.toString gives the bracketed, comma-separated form
	 * the assertions compare.
	 */
	private static List<String> names(CameraListActivity list) {
		List<String> names = new ArrayList<String>();
		for (CameraListItemData item : rows(list)) {
			names.add(item.name);
		}
		return names;
	}

	/**
	 * Returns the first row whose name matches exactly, and fails with an AssertionError instead
	 * of returning null.
	 */
	private CameraListItemData row(String name) {
		for (CameraListItemData item : rows(list)) {
			if (item.name.equals(name)) {
				return item;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void browsesControlUnitsAndRegionsDownToCamerasAndBack() throws Exception {
		assertEquals("Cameras", title(list));
		assertEquals("[City Center]", names(list).toString());
		// At the root level there is nowhere to go back to, so the back button is invisible.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.camera_list_back_btn).getVisibility());

		tapFirst(list, 1);
		assertEquals("City Center", title(list));
		assertEquals("[East District, West District, Main Street, Railway Station, Lobby Entrance, Parking Lot]",
				names(list).toString());

		tapFirst(list, 2);
		assertEquals("Main Street", title(list));
		assertEquals("[North Gate, Main Street East, Main Street West]", names(list).toString());

		// Back goes up one level, from Main Street to City Center with its 6 rows.
		list.findViewById(R.id.camera_list_back_btn).performClick();
		assertEquals("City Center", title(list));
		assertEquals(6, rows(list).size());
		// The back key on the main screen goes up a level too.
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("Cameras", title(list));
		assertEquals("[City Center]", names(list).toString());
	}

	@Test
	public void loadsTheNextPageWhenScrolledToTheEnd() throws Exception {
		tapFirst(list, 1);
		tapFirst(list, 1);
		assertEquals("East District", title(list));
		// The first page holds 20 rows.
		assertEquals(20, rows(list).size());

		final ListView lv = TabsScreens.listView(list);
		// Selecting the last row of the first page loads the next one. East District has 25
		// cameras, so 5 more rows arrive.
		lv.setSelection(TabsScreens.position(list, "East Road 20"));
		TabsScreens.waitFor(new TabsScreens.Condition() {
			@Override
			public boolean met() {
				return rows(list).size() == 25;
			}
		});
		// The new rows are appended after the first 20, so index 24 is the 25th camera.
		assertEquals("East Road 25", rows(list).get(24).name);
	}

	@Test
	public void pullingDownReloadsTheLevel() throws Exception {
		tapFirst(list, 1);
		// Lobby Entrance starts as a favourite, and Parking Lot does not.
		assertEquals(1, row("Lobby Entrance").collectedFlag);
		assertEquals(0, row("Parking Lot").collectedFlag);

		// Another client adds a favourite; the pull shows it.
		VMSNetSDK.getInstance().collectCamera(platform.address(), TabsScreens.user().getSessionId(), "102", "G1");
		// The pull reloads the level on screen, which is why the title stays City Center and the
		// new favourite flag appears.
		TabsScreens.pull(list.findViewById(R.id.camera_list_lv), 200);
		waitLoaded(list);
		assertEquals(1, row("Parking Lot").collectedFlag);
		assertEquals("City Center", title(list));
	}

	@Test
	public void showsTheFavouritesAndReturnsToTheTree() throws Exception {
		list.findViewById(R.id.camera_list_favority_btn).performClick();
		waitLoaded(list);
		// The favourites view replaces the tree, with its own title.
		assertEquals("Favourites", title(list));
		assertEquals("[Lobby Entrance, East Road 03]", names(list).toString());

		// A second press on the same button returns to the tree root.
		list.findViewById(R.id.camera_list_favority_btn).performClick();
		assertEquals("Cameras", title(list));
		assertEquals("[City Center]", names(list).toString());
	}

	@Test
	public void cameraTapOpensLiveViewPlaybackOrDetailsWithTheCamera() throws Exception {
		tapFirst(list, 1);

		TabsScreens.tap(list, "Parking Lot");
		Intent live = shadowOf(list).getNextStartedActivity();
		assertEquals("com.velvimex.xiaoshitongyidong.live.LiveActivity", live.getComponent().getClassName());
		// In live mode, a camera tap starts LiveActivity with the tapped camera in
		// "camera_data_info".
		assertEquals("102", ((CameraListItemData) live.getSerializableExtra("camera_data_info")).id);

		// In playback mode, the same tap starts PlaybackActivity instead.
		list.findViewById(R.id.camera_list_mode_playback).performClick();
		TabsScreens.tap(list, "Parking Lot");
		Intent playback = shadowOf(list).getNextStartedActivity();
		assertEquals("com.velvimex.xiaoshitongyidong.playback.PlaybackActivity", playback.getComponent().getClassName());
		assertEquals("Parking Lot", ((CameraListItemData) playback.getSerializableExtra("camera_data_info")).name);

		// Live view's "add camera" (result 26, LiveState) makes the next tap go to live view again.
		shadowOf(list).receiveResult(live, 26, new Intent().putExtra("LiveState", true));
		TabsScreens.tap(list, "Parking Lot");
		assertEquals("com.velvimex.xiaoshitongyidong.live.LiveActivity",
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// The details button in the row starts CameraDetailsActivity with the same camera.
		TabsScreens.rowView(list, "Parking Lot").findViewById(R.id.camera_item_detail_btn).performClick();
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(CameraDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("102", ((CameraListItemData) details.getSerializableExtra("camera_data_info")).id);
	}

	@Test
	public void cameraWithoutLiveRightIsNotOpened() throws Exception {
		tapFirst(list, 1);
		TabsScreens.tap(list, "Railway Station");
		// Station Platform sits one level below Railway Station and lacks the live right.
		TabsScreens.tap(list, "Station Platform");
		assertEquals("You may not watch this camera live", TabsScreens.waitForToast("You may not"));
		// The refused tap shows a toast and starts no activity.
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void aLevelThatCannotBeReadIsReportedAndCanBeLeft() throws Exception {
		// The server is stopped after the root has loaded, so the next level cannot be read.
		platform.stop();
		tapFirst(list, 1);
		assertTrue(TabsScreens.waitForToast("Could not get the list(N").endsWith(")"));
		// The title has already moved to the tapped level, which stays empty.
		assertEquals("City Center", title(list));
		assertEquals(0, rows(list).size());
		list.findViewById(R.id.camera_list_back_btn).performClick();
		// The root is shown again with the server down, so it comes from rows the list already
		// holds.
		assertEquals("[City Center]", names(list).toString());
	}
}
