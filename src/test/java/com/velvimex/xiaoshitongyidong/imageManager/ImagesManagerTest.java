/*
 * Checks the picture manager's list and delete mode against files that ImgScreens writes into day
 * folders on mounted storage. A server is started for each test for the login that
 * loginAndOpenImageManager performs. The list adapter holds a header row per day and rows of up to
 * three thumbnails, each thumbnail view tagged with its Image. Delete mode counts the selected
 * items in the confirm label and removes the selected files with their thumbnails.
 */
package com.velvimex.xiaoshitongyidong.imageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.imageManager.module.Image;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;
import com.velvimex.xiaoshitongyidong.tab.TabsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.PlatformStandIn;

/** The picture manager: the day folders live view wrote, and deleting some of their files. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class ImagesManagerTest {

    private PlatformStandIn platform;

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
        ImgScreens.mountStorage();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * Reads the day label of a header row built by the adapter.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.day)).getText().toString();
    }

    @Test
    public void listsDayFoldersOfPicturesAndRecordingsNewestFirst() throws Exception {
        ImgScreens.writePicture("20261201", "20261201093000123_Lobby Entrance");
        ImgScreens.writeRecording("20261201", "20261201094500000_Lobby Entrance", 400);
        ImgScreens.writePicture("20261215", "20261215120000000_Parking Lot");
        // A thumbnail whose picture was lost is not listed, and is cleaned away.
        File orphan = ImgScreens.writePicture("20261215", "20261215130000000_Parking Lot");
        orphan.delete();

        ImagesManagerActivity manager = ImgScreens.loginAndOpenImageManager(platform.address());

        ListView lv = ImgScreens.list(manager);
        // Per day a header row and a row of up to three thumbnails, the newest day first.
        assertEquals(4, lv.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, independent of what the list has
        // laid out. Positions 0 and 2 are the two headers, the later day first, each shown as
        // yyyy-MM-dd.
        assertEquals("2026-12-15", text(lv.getAdapter().getView(0, null, lv)));
        assertEquals("2026-12-01", text(lv.getAdapter().getView(2, null, lv)));
        // Position 3 is the earlier day's row, which holds the recording and the picture.
        View row = lv.getAdapter().getView(3, null, lv);
        // The recording (newer) comes first with its video badge; the picture has none.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_video1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_video2).getVisibility());
        // The no-images image stays hidden while anything is listed.
        assertEquals(View.INVISIBLE, manager.findViewById(R.id.no_Images_imageView).getVisibility());
        assertFalse(new File(orphan.getParentFile(), "thumbnails/" + orphan.getName()).exists());
    }

    @Test
    public void deleteModeSelectsDeletesAndCancels() throws Exception {
        File kept = ImgScreens.writePicture("20261210", "20261210080000000_Lobby Entrance");
        File gone = ImgScreens.writeRecording("20261210", "20261210090000000_Lobby Entrance", 400);
        ImagesManagerActivity manager = ImgScreens.loginAndOpenImageManager(platform.address());
        TextView confirm = (TextView) manager.findViewById(R.id.ImageManager_confirm_btn);

        manager.findViewById(R.id.ImageManager_switchdelete_btn).performClick();
        assertEquals(View.VISIBLE, manager.findViewById(R.id.confirm_cancel_ly).getVisibility());
        // The label counts the selected items and starts at 0 on entering delete mode.
        assertEquals("Delete(0)", confirm.getText().toString());

        // Nothing selected: nothing is deleted.
        confirm.performClick();
        assertEquals("Select at least one picture or recording", ShadowToast.getTextOfLatestToast());

        // Cancel leaves delete mode.
        manager.findViewById(R.id.ImageManager_cancel_btn).performClick();
        assertEquals(View.GONE, manager.findViewById(R.id.confirm_cancel_ly).getVisibility());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ImageManager_switchdelete_view).getVisibility());

        // Select the recording and delete it: its stream file and thumbnail go, the picture stays.
        manager.findViewById(R.id.ImageManager_switchdelete_btn).performClick();
        ListView lv = ImgScreens.list(manager);
        // Child 0 is the header, so child 1 is the day's row; its first thumbnail is the
        // recording, the newer of the two.
        View row = lv.getChildAt(1);
        row.findViewById(R.id.imageview1).performClick();
        assertEquals("Delete(1)", confirm.getText().toString());
        confirm.performClick();
        ImgScreens.waitListed(manager);
        assertFalse(gone.exists());
        // A recording's thumbnail has a .jpeg ending under thumbnails.
        assertFalse(new File(gone.getParentFile(), "thumbnails/20261210090000000_Lobby Entrance.jpeg").exists());
        assertTrue(kept.exists());
        // What remains is one header and one row holding the kept picture, and delete mode has
        // ended.
        assertEquals(2, ImgScreens.list(manager).getAdapter().getCount());
        assertEquals(View.GONE, manager.findViewById(R.id.confirm_cancel_ly).getVisibility());
    }

    @Test
    public void aPictureWithAShortNameIsListedBesideTheOthers() throws Exception {
        ImgScreens.writePicture("20261205", "20261205100000000_Lobby Entrance");
        // A one-letter name without the digit prefix is written next to a normally named picture
        // in the same day.
        ImgScreens.writePicture("20261205", "a");

        ImagesManagerActivity manager = ImgScreens.loginAndOpenImageManager(platform.address());

        ListView lv = ImgScreens.list(manager);
        // Both files fall on one day, giving one header and one row.
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        // Each thumbnail view carries its Image as tag, so the names read back show the normal
        // name first and the short one second.
        assertEquals("20261205100000000_Lobby Entrance", ((Image) row.findViewById(R.id.imageview1).getTag()).getName());
        assertEquals("a", ((Image) row.findViewById(R.id.imageview2).getTag()).getName());
    }
}
