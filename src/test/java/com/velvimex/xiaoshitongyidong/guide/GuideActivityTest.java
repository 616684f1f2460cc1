/*
 * Walks the first-start guide. swipeToNextPage flings the gallery one page on and lets the paused
 * clock and the main looper run its scroll. selectedDot reads which of the six indicator dots
 * shows the selected drawable. The first test checks on every page that gallery position, dot,
 * skip and finish agree, then taps finish; the second taps skip at once. Both expect login to
 * start and the first-start flag to be cleared.
 */
package com.velvimex.xiaoshitongyidong.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.guide.ui.GuideGallery;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;
import com.velvimex.xiaoshitongyidong.login.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** J5: on the first start the user swipes through the six guide pages and taps finish. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * Indicator dots in page order, so index i is the dot for gallery position i.
     */
    private static final int[] DOTS = { R.id.firstImageView, R.id.secondImageView, R.id.thirdImageView,
            R.id.forthImageView, R.id.fiveImageView, R.id.sixthImageView };

    /** A swipe from right to left: on to the next page. */
    private static void swipeToNextPage(GuideGallery gallery) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 80, 300, 0);
        // The fling goes from x 400 to x 80 with a negative x velocity, a right-to-left swipe, and
        // calls onFling directly rather than dispatching touch events.
        gallery.onFling(down, up, -3000, 0);
        // the gallery scrolls for a while: let that time pass, then run what it posted
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the index of the one dot created from guide_round_point_sel, or -1 if none; a second
     * marked dot fails the test.
     */
    private static int selectedDot(GuideActivity guide) {
        int selected = -1;
        for (int i = 0; i < DOTS.length; i++) {
            ImageView dot = (ImageView) guide.findViewById(DOTS[i]);
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.guide_round_point_sel) {
                assertEquals("only one dot is marked", -1, selected);
                selected = i;
            }
        }
        return selected;
    }

    @Test
    public void swipingThroughSixPagesThenFinishingOpensLogin() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        GuideGallery gallery = (GuideGallery) guide.findViewById(R.id.gallery);
        View skip = guide.findViewById(R.id.guide_exit_btn);
        View finish = guide.findViewById(R.id.guide_finish_btn);
        assertEquals(6, gallery.getCount());

        for (int page = 0; page < 6; page++) {
            assertEquals(page, gallery.getSelectedItemPosition());
            assertEquals(page, selectedDot(guide));
            // Skip shows on pages 0 to 4 and finish only on page 5; on page 5 both comparisons
            // need skip hidden and finish shown.
            assertEquals(page < 5, skip.getVisibility() == View.VISIBLE);
            assertEquals(page == 5, finish.getVisibility() == View.VISIBLE);
            // There is no swipe after the last page, so the loop ends with position 5 checked.
            if (page < 5) {
                swipeToNextPage(gallery);
            }
        }

        finish.performClick();
        assertNotNull(Screens.waitForStartedActivity(LoginActivity.class));
        // Both finishing and skipping must leave the first-start flag false.
        assertFalse(Screens.user().getIsFirstStart());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skipOnTheFirstPageAlsoOpensLogin() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        guide.findViewById(R.id.guide_exit_btn).performClick();
        assertNotNull(Screens.waitForStartedActivity(LoginActivity.class));
        assertFalse(Screens.user().getIsFirstStart());
    }
}
