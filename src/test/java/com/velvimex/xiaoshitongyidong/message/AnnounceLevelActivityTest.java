/*
 * Tests the level picker opened from the notice form's level row. openLevels goes through login,
 * message centre, notice form and level row, and keeps the form's controller in a field. After the
 * picker closes, a test pauses and resumes the form through that controller and reads the level
 * label it shows. In the tree, tapping a row expands it and a row's checkbox ticks or unticks that
 * level and the levels below it.
 */
package com.velvimex.xiaoshitongyidong.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.message.module.leveltreelist.LevelDataManager;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.PlatformStandIn;

/** J6: choosing the notice's target levels in the level tree. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class AnnounceLevelActivityTest {

    private PlatformStandIn platform;

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
    }

    @After
    public void tearDown() {
        // LevelDataManager is reached through getInstance and outlives a test; without this reset
        // one test's ticks would carry into the next.
        LevelDataManager.getInstance().resetSelectedList();
        platform.stop();
    }

    /**
     * Set by openLevels and used after the picker closes to pause and resume the form.
     */
    private ActivityController<AnnounceActivity> form;

    private AnnounceLevelActivity openLevels() throws Exception {
        BulletinMgtActivity centre = MsgScreens.openMessages(MsgScreens.startLoggedIn(platform.address()));
        centre.findViewById(R.id.announce_tv).performClick();
        // A controller rather than the bare activity, so the form can be paused and resumed later.
        form = MsgScreens.openStartedController(AnnounceActivity.class);
        form.get().findViewById(R.id.announce_level_layout).performClick();
        return MsgScreens.openStarted(AnnounceLevelActivity.class);
    }

    @Test
    public void expandsTheTreeAndKeepsTheTickedLevels() throws Exception {
        AnnounceLevelActivity levels = openLevels();

        ListView tree = (ListView) levels.findViewById(R.id.level_list);
        // Only the platform's root level shows at first, ticked like every level.
        assertEquals(1, tree.getCount());
        assertTrue(row(tree, 0).contains("City bureau"));
        assertTrue(box(tree, 0).isChecked());

        // Tapping the root opens its branches; unticking it unticks them all.
        tree.performItemClick(tree.getAdapter().getView(0, null, tree), 0, 0);
        // The root plus its two branches: 1 + 2 = 3 rows.
        assertEquals(3, tree.getCount());
        assertTrue(row(tree, 1).contains("East branch"));
        assertTrue(row(tree, 2).contains("West branch"));
        box(tree, 0).performClick();
        // Every shown row, the root and both branches, must now be unticked.
        for (int i = 0; i < tree.getCount(); i++) {
            assertFalse(box(tree, i).isChecked());
        }
        // Ticking West branch alone makes it the only chosen level.
        box(tree, 2).performClick();
        assertTrue(box(tree, 2).isChecked());

        // Back is sent straight to onKeyDown, and the picker finishes on it.
        levels.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(levels.isFinishing());
        // Pausing and resuming the form replays the return to it, and the form's label must then
        // show the chosen level.
        form.pause().resume();
        assertEquals("West branch", AnnounceActivityTest.text(form.get(), R.id.level_name));
    }

    /** Ticking a branch leaves out its child level that the user may not publish to. */
    @Test
    public void tickingABranchLeavesOutALevelWithoutPrivilege() throws Exception {
        AnnounceLevelActivity levels = openLevels();
        ListView tree = (ListView) levels.findViewById(R.id.level_list);
        // Expand the root and untick everything, then expand East branch at row 1, which puts its
        // child at row 2.
        tree.performItemClick(tree.getAdapter().getView(0, null, tree), 0, 0);
        box(tree, 0).performClick();
        tree.performItemClick(tree.getAdapter().getView(1, null, tree), 1, 1);
        assertTrue(row(tree, 2).contains("East patrol team"));
        // The branch row becomes ticked while its child at row 2 stays unticked.
        box(tree, 1).performClick();
        assertTrue(box(tree, 1).isChecked());
        assertFalse(box(tree, 2).isChecked());

        levels.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        form.pause().resume();
        // With only East branch chosen, the label names it alone.
        assertEquals("East branch", AnnounceActivityTest.text(form.get(), R.id.level_name));
    }

    /**
     * Builds a fresh row view, with no view to reuse, and joins its texts, so each call reflects
     * the adapter's current data.
     */
    private static String row(ListView tree, int position) {
        return MsgScreens.texts(tree.getAdapter().getView(position, null, tree)).toString();
    }

    /**
     * The checkbox comes from a newly built view, so a click acts on the adapter's data and a
     * later call reads the state back from that data rather than from a kept view.
     */
    private static CheckBox box(ListView tree, int position) {
        View row = tree.getAdapter().getView(position, null, tree);
        return (CheckBox) row.findViewById(R.id.checkBox);
    }
}
