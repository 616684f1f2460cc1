package com.velvimex.xiaoshitongyidong.imageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;
import com.velvimex.xiaoshitongyidong.tab.TabsScreens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * What the picture-manager and playback tests share: a phone with a mounted storage card, files
 * written where and as live view writes them, and the way from login to the picture manager.
 */
public final class ImgScreens {

    private ImgScreens() {
    }

    /** A mounted storage card with room to spare. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
    }

    /** The folder of one day (yyyyMMdd) in the folder live view writes to. */
    public static File dayFolder(String day) {
        String root = ((GlobalApplication) RuntimeEnvironment.getApplication()).getLocalInformation().getFilePath();
        File folder = new File(new File(root, day), "thumbnails");
        folder.mkdirs();
        return folder.getParentFile();
    }

    /** A picture as live view saves it: the full JPEG and its thumbnail. Returns the full file. */
    public static File writePicture(String day, String name) throws IOException {
        File dir = dayFolder(day);
        writeJpeg(new File(dir, name + ".jpg"), 320, 240, 0xFF3366CC);
        writeJpeg(new File(new File(dir, "thumbnails"), name + ".jpg"), 80, 60, 0xFF3366CC);
        return new File(dir, name + ".jpg");
    }

    /**
     * A recording as live view saves it: the stream header and data packets it received (one every
     * 40 ms for the given length), and its thumbnail with the ".jpeg" ending. Returns the stream file.
     */
    public static File writeRecording(String day, String name, int millis) throws IOException {
        File dir = dayFolder(day);
        File file = new File(dir, name + ".mp4");
        FileOutputStream out = new FileOutputStream(file);
        try {
            ByteBuffer header = ByteBuffer.allocate(24);
            header.put(new byte[] {'S', 'H', 'D', 'R'}).putInt(1).putInt(640).putInt(480).putInt(0x40A060).putInt(25);
            out.write(header.array());
            for (int seq = 0, stamp = 1000; stamp <= 1000 + millis; seq++, stamp += 40) {
                ByteBuffer packet = ByteBuffer.allocate(12 + 64);
                packet.put(new byte[] {'S', 'P', 'K', 'T'}).putInt(seq).putInt(stamp);
                out.write(packet.array());
            }
        } finally {
            out.close();
        }
        writeJpeg(new File(new File(dir, "thumbnails"), name + ".jpeg"), 80, 60, 0xFF40A060);
        return file;
    }

    private static void writeJpeg(File file, int w, int h, int colour) throws IOException {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(colour);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    /** Logs in on the login screen, opens the More tab and there the picture manager. */
    public static ImagesManagerActivity loginAndOpenImageManager(String serverAddress) throws Exception {
        TabHostActivity host = TabsScreens.loginToMainScreen(serverAddress, "admin");
        host.findViewById(R.id.tab_more_btn).performClick();
        TabsScreens.idle();
        host.getCurrentTabActivity().findViewById(R.id.Config_ImageManager_layout).performClick();
        Intent intent = TabsScreens.waitForStartedActivity(ImagesManagerActivity.class);
        if (intent == null) {
            throw new AssertionError("the picture manager did not open");
        }
        final ImagesManagerActivity manager = Robolectric.buildActivity(ImagesManagerActivity.class, intent).setup().get();
        waitListed(manager);
        return manager;
    }

    /** Waits until the manager has scanned its folder. */
    public static void waitListed(final ImagesManagerActivity manager) throws InterruptedException {
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return manager.findViewById(R.id.waitting_pb).getVisibility() != View.VISIBLE;
            }
        });
        TabsScreens.idle();
    }

    /** The list's rows, laid out so they can be read and tapped. */
    public static ListView list(ImagesManagerActivity manager) {
        ListView lv = (ListView) manager.findViewById(R.id.listView);
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 1920);
        return lv;
    }
}
