package com.velvimex.xiaoshitongyidong.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.resourcelist.CameraListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.PlatformStandIn;

/** The main screen after login: its tabs, and the unread badge on the messages tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class TabHostActivityTest {

	private PlatformStandIn platform;

	@Before
	public void setUp() {
		platform = PlatformStandIn.start();
	}

	@After
	public void tearDown() {
		platform.stop();
	}

	private static void broadcast(TabHostActivity host, Intent intent) {
		host.sendBroadcast(intent);
		TabsScreens.idle();
	}

	@Test
	public void mainScreenShowsTheCameraTabAndCountsUnreadMessages() throws Exception {
		TabHostActivity.setUnMessageCount(0);
		TabHostActivity host = TabsScreens.loginToMainScreen(platform.address(), "admin");

		// The camera tree is the first tab, embedded in the host.
		CameraListActivity cameras = TabsScreens.cameraList(host);
		assertSame(host, cameras.getParent());
		assertEquals(TabHostActivity.TAB_CAMERA, host.getCurrentTabTag());
		assertTrue(host.findViewById(R.id.tab_camera_btn).isSelected());

		// Pushed bulletins raise the badge, a read one lowers it, and a count set by a message
		// screen shows after its plain broadcast.
		TextView badge = (TextView) host.findViewById(R.id.tab_message_badge);
		assertEquals(View.GONE, badge.getVisibility());
		Intent pushed = new Intent(TabHostActivity.ACTION_NOTIFICATION_SHOW).putExtra("notification_new_bltn_num", 1);
		broadcast(host, pushed);
		broadcast(host, pushed);
		broadcast(host, new Intent(TabHostActivity.ACTION_NOTIFICATION_SHOW).putExtra("notification_new_bltn_num", -1));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		TabHostActivity.setUnMessageCount(120);
		broadcast(host, new Intent(TabHostActivity.ACTION_NOTIFICATION_SHOW));
		assertEquals("99+", badge.getText().toString());

		// A request to locate a camera on the map leaves the screen as is while no map tab exists.
		broadcast(host, new Intent(TabHostActivity.ACTION_NOTIFICATION_SHOW).putExtra("notification_location_gis", true));
		assertEquals(TabHostActivity.TAB_CAMERA, host.getCurrentTabTag());
	}

	@Test
	public void theOtherTabsOpenTheirScreens() throws Exception {
		TabHostActivity host = TabsScreens.loginToMainScreen(platform.address(), "admin");

		host.findViewById(R.id.tab_more_btn).performClick();
		assertEquals("com.velvimex.xiaoshitongyidong.more.ConfigureActivity",
				host.getCurrentTabActivity().getClass().getName());
		host.findViewById(R.id.tab_message_btn).performClick();
		assertEquals("com.velvimex.xiaoshitongyidong.message.BulletinMgtActivity",
				host.getCurrentTabActivity().getClass().getName());
		assertSame(host, host.getCurrentTabActivity().getParent());
		assertTrue(host.findViewById(R.id.tab_message_btn).isSelected());
		host.findViewById(R.id.tab_camera_btn).performClick();
		assertSame(TabsScreens.cameraList(host), host.getCurrentTabActivity());
	}
}
