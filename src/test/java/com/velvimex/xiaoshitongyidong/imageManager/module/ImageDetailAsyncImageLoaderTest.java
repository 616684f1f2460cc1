/*
 * Checks that ImageDetailAsyncImageLoader hands views bitmaps that stay drawable when a cached
 * picture is shown again after the same view has been given another one. Each case writes a
 * solid-colour PNG under the cache directory and wraps it in an Image. The loader is set up fresh
 * for each test with the application and a 320×480 screen size. show() then feeds it one image and
 * view at a time and runs the main looper until the view's drawable changes.
 */
package com.velvimex.xiaoshitongyidong.imageManager.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The viewer's loader: what a view is given stays drawable. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailAsyncImageLoaderTest {

    private ImageDetailAsyncImageLoader loader;

    @Before
    public void setUp() {
        loader = new ImageDetailAsyncImageLoader();
        loader.init(RuntimeEnvironment.getApplication());
        // The 40×30 test pictures are far smaller than this 320×480 screen size.
        loader.setScreenWidthHeight(320, 480);
    }

    /**
     * Writes a w×h PNG filled with one colour, creating the parent folders first. It returns an
     * Image of the given type whose big-image and thumbnail paths are both that file, so whichever
     * path the loader reads gives the same pixels.
     */
    private static Image image(int type, String path, int w, int h, int colour) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), path);
        file.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(colour);
        FileOutputStream out = new FileOutputStream(file);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Image image = new Image();
        image.setType(type);
        image.setBigImagePath(file.getPath());
        image.setThumbnailsPath(file.getPath());
        return image;
    }

    /** Loads the image into the view and waits until the view shows a new bitmap. */
    private Bitmap show(Image image, ImageView view) throws InterruptedException {
        Object before = view.getDrawable();
        loader.loadDrawable(image, view);
        // Polls up to 500 times at 10 ms, about five seconds, and runs queued main-looper work
        // each round. The test stops as soon as the drawable differs by identity from the one
        // before.
        for (int i = 0; i < 500 && view.getDrawable() == before; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aPictureShownAgainFromTheCacheIsStillDrawable() throws Exception {
        Image first = image(ConstantImages.TYPE_PICTURE, "a.png", 40, 30, 0xFF3366CC);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        show(first, view);
        // the same view then shows another picture, and a second view the first one again
        show(image(ConstantImages.TYPE_PICTURE, "b.png", 40, 30, 0xFFCC3333), view);
        // A second view asking for the first picture again is the cached case. The bitmap it gets
        // must not have been recycled when the first view moved on to b.png, and pixel (1,1) must
        // still hold the first colour.
        Bitmap again = show(first, new ImageView(RuntimeEnvironment.getApplication()));
        assertFalse(again.isRecycled());
        assertEquals(0xFF3366CC, again.getPixel(1, 1));
    }
}
