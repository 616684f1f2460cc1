package com.velvimex.xiaoshitongyidong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.guide.ui.GuideGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.PlatformStandIn;

/**
 * Starts the app as a phone would, on Robolectric: the platform stand-in runs on loopback,
 * Robolectric creates GlobalApplication and the manifest's launcher activity, and the app's own
 * code decides what comes next. Each screen shown is printed with its visible texts and saved as
 * target/start-N-Name.png. On a first start that is splash, guide, then (after the guide's last
 * page is finished) the login screen.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    private int shot = 0;

    private int toastsSeen = 0;

    @Test
    public void start() throws Exception {
        PlatformStandIn platform = PlatformStandIn.start();
        try {
            System.out.println("Platform stand-in on " + platform.address());
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName()
                    + (app instanceof GlobalApplication ? "" : " (not the app's!)"));

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(app, launcher.activityInfo.name);

            Activity shown = open(launch);
            for (int step = 0; step < 6 && shown != null; step++) {
                Intent next = nextStarted();
                if (next == null && shown instanceof com.velvimex.xiaoshitongyidong.guide.GuideActivity) {
                    next = finishGuide(shown);
                }
                if (next == null) {
                    break;
                }
                shown = open(next);
            }
        } finally {
            platform.stop();
        }
    }

    /** Creates the activity of the intent, lets its code run, prints and saves its screen. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        settle();
        show(activity);
        return activity;
    }

    /** Idles the main looper and lets delayed messages and worker threads finish. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            // time passes first (delays, a page scroll), then the main thread runs what is due
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    private static Intent nextStarted() throws InterruptedException {
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Swipes to the guide's last page as a user would, printing it, and taps its finish button. */
    private Intent finishGuide(Activity guide) throws Exception {
        GuideGallery gallery = (GuideGallery) guide.findViewById(R.id.gallery);
        while (gallery.getSelectedItemPosition() < gallery.getCount() - 1) {
            long t = SystemClock.uptimeMillis();
            int before = gallery.getSelectedItemPosition();
            gallery.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0),
                    MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 80, 300, 0), -3000, 0);
            settle();
            if (gallery.getSelectedItemPosition() == before) {
                break;
            }
        }
        System.out.println("  (swiped to guide page " + (gallery.getSelectedItemPosition() + 1) + ")");
        show(guide);
        System.out.println("  (tapping the guide's finish button)");
        guide.findViewById(R.id.guide_finish_btn).performClick();
        return nextStarted();
    }

    private void show(Activity activity) throws Exception {
        shot++;
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        System.out.println("Screen " + shot + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        for (String t : texts) {
            System.out.println("  " + t);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", "start-" + shot + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } finally {
            fos.close();
        }
        System.out.println("  -> " + out.getPath());
    }

    /** Texts, hints and image descriptions of the views the user can see. */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String kind = view instanceof EditText ? "field" : (view.isClickable() ? "button" : "text");
            if (tv.getText().length() > 0) {
                texts.add(kind + ": " + tv.getText());
            } else if (tv.getHint() != null) {
                texts.add(kind + " (empty, hint): " + tv.getHint());
            }
        } else if (view.getContentDescription() != null && !(view instanceof ViewGroup)) {
            texts.add((view.isClickable() ? "image button: " : "image: ") + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
