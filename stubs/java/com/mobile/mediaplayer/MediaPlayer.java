// Stands in for the media player library's player (a decoder and renderer of recorded streams).
// Sources:
//  - file://<path>: a recording as live view writes it, the stream of the RTSP stand-in: a header
//    "SHDR", version, width, height, colour 0xRRGGBB, frame rate (big-endian ints), then packets
//    "SPKT", sequence number, time stamp in ms, payload. Its length is the span of the time stamps.
//  - rtsp://...?begin=<ms>&end=<ms>: a playback stream of the platform covering that time span.
// Playing runs on the wall clock: the played time grows while playing, stops while paused, and at
// the length the player stops and reports message 1 (end) to the callback. A capture is a JPEG
// of the stream's colour at the stream's size; its thumbnail goes into "thumbnails" beside it.
package com.mobile.mediaplayer;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mobile.exception.DNetSDKException;
import com.mobile.exception.MediaPlayerException;
import com.mobile.exception.PNetSDKException;
import com.mobile.exception.PlayerException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.BufferedInputStream;

public class MediaPlayer {

    public static final int STATE_STOP = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;

    /** Media player error codes. */
    public static final int ERR_SOURCE = 1;
    public static final int ERR_STREAM = 2;
    public static final int ERR_FILE_WRITE = 3;
    public static final int ERR_NOT_PLAYING = 14;
    /** Player error code: no window to render into. */
    public static final int PLAYER_NO_WINDOW = 1;
    /** Platform error code: the playback address lacks its time span. */
    public static final int PNET_PARAM = 161;

    private static final int THUMB_WIDTH = 160;
    private static final int THUMB_HEIGHT = 90;

    private final long mLengthMs;
    private final int mWidth;
    private final int mHeight;
    private final int mColour;

    private int mState = STATE_STOP;
    private long mPlayedMs = 0;
    private long mResumedAt = 0;
    private boolean mAudio = false;
    private SurfaceHolder mHolder = null;
    private MediaPlayerMessageCallback mCallback = null;
    private Thread mClock = null;

    private MediaPlayer(long lengthMs, int width, int height, int colour) {
        mLengthMs = Math.max(0, lengthMs);
        mWidth = width;
        mHeight = height;
        mColour = colour;
    }

    static MediaPlayer open(Uri uri) throws PNetSDKException, MediaPlayerException {
        if (uri == null || uri.getScheme() == null) {
            throw new MediaPlayerException("no source", ERR_SOURCE);
        }
        if ("file".equals(uri.getScheme())) {
            return openFile(new File(uri.getPath()));
        }
        if ("rtsp".equals(uri.getScheme())) {
            long begin;
            long end;
            try {
                begin = Long.parseLong(uri.getQueryParameter("begin"));
                end = Long.parseLong(uri.getQueryParameter("end"));
            } catch (RuntimeException e) {
                throw new PNetSDKException("playback address without its time span", PNET_PARAM);
            }
            if (end < begin) {
                throw new PNetSDKException("playback time span invalid", PNET_PARAM);
            }
            int h = String.valueOf(uri.getPath()).hashCode();
            int colour = ((64 + ((h >>> 16) & 0x7F)) << 16) | ((64 + ((h >>> 8) & 0x7F)) << 8) | (64 + (h & 0x7F));
            return new MediaPlayer(end - begin, 1280, 720, colour);
        }
        throw new MediaPlayerException("unknown source " + uri, ERR_SOURCE);
    }

    private static MediaPlayer openFile(File file) throws MediaPlayerException {
        if (!file.isFile()) {
            throw new MediaPlayerException("no such file " + file, ERR_SOURCE);
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            if (!readMarker(in, "SHDR")) {
                throw new MediaPlayerException("not a stream file " + file, ERR_STREAM);
            }
            in.readInt();
            int width = in.readInt();
            int height = in.readInt();
            int colour = in.readInt();
            in.readInt();
            long first = -1;
            long last = -1;
            // Packets follow one another; each starts with its marker, so the payload length
            // need not be known.
            while (skipToMarker(in, "SPKT")) {
                in.readInt();
                long stamp = in.readInt() & 0xFFFFFFFFL;
                if (first < 0) {
                    first = stamp;
                }
                last = stamp;
            }
            return new MediaPlayer(first < 0 ? 0 : last - first, width, height, colour);
        } catch (IOException e) {
            throw new MediaPlayerException("stream file unreadable " + file, ERR_STREAM);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    private static boolean readMarker(InputStream in, String marker) throws IOException {
        for (int i = 0; i < marker.length(); i++) {
            if (in.read() != marker.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /** Reads up to and including the next marker; false at the end of the file. */
    private static boolean skipToMarker(InputStream in, String marker) throws IOException {
        int matched = 0;
        int b;
        while ((b = in.read()) >= 0) {
            if (b == marker.charAt(matched)) {
                matched++;
                if (matched == marker.length()) {
                    return true;
                }
            } else {
                matched = b == marker.charAt(0) ? 1 : 0;
            }
        }
        return false;
    }

    public void setMessageCallback(MediaPlayerMessageCallback callback) {
        mCallback = callback;
    }

    /** Starts playing from the beginning into the view. */
    public synchronized void start(SurfaceView view)
            throws PlayerException, PNetSDKException, DNetSDKException, MediaPlayerException {
        if (view == null) {
            throw new PlayerException("no window to play in", PLAYER_NO_WINDOW);
        }
        mHolder = view.getHolder();
        mPlayedMs = 0;
        mResumedAt = System.currentTimeMillis();
        mState = STATE_PLAYING;
        startClock();
    }

    /** Length of the source in seconds. */
    public long getFileLengthOfTime() {
        return mLengthMs / 1000;
    }

    /** Seconds played so far. */
    public synchronized long getPlayedTime() throws MediaPlayerException, PlayerException {
        return playedMs() / 1000;
    }

    public synchronized int getState() {
        return mState;
    }

    public synchronized void pause()
            throws PlayerException, PNetSDKException, DNetSDKException, MediaPlayerException {
        if (mState != STATE_PLAYING) {
            throw new MediaPlayerException("not playing", ERR_NOT_PLAYING);
        }
        mPlayedMs = playedMs();
        mState = STATE_PAUSE;
    }

    public synchronized void resume()
            throws PlayerException, PNetSDKException, DNetSDKException, MediaPlayerException {
        if (mState != STATE_PAUSE) {
            throw new MediaPlayerException("not paused", ERR_NOT_PLAYING);
        }
        mResumedAt = System.currentTimeMillis();
        mState = STATE_PLAYING;
    }

    public synchronized void stop() {
        mState = STATE_STOP;
        mAudio = false;
        if (mClock != null) {
            mClock.interrupt();
            mClock = null;
        }
    }

    public synchronized void startAudio() throws PlayerException, MediaPlayerException {
        if (mState == STATE_STOP) {
            throw new MediaPlayerException("not playing", ERR_NOT_PLAYING);
        }
        mAudio = true;
    }

    public synchronized void stopAudio() {
        mAudio = false;
    }

    public synchronized void createViewSurface(SurfaceHolder holder) {
        mHolder = holder;
    }

    /** Lets go of the view; the player keeps its place. */
    public synchronized void destroyViewSurface() {
        mHolder = null;
    }

    /** Writes the picture shown now as a JPEG named fileName in dir. */
    public void capture(String dir, String fileName) throws PlayerException, MediaPlayerException {
        writePicture(new File(dir, fileName), mWidth, mHeight);
    }

    /** Writes a small copy of the picture shown now into dir (made if missing); returns that file. */
    public File captureThumbnailPicture(String dir, String fileName) throws PlayerException, MediaPlayerException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new MediaPlayerException("cannot make " + folder, ERR_FILE_WRITE);
        }
        File file = new File(folder, fileName);
        writePicture(file, THUMB_WIDTH, THUMB_HEIGHT);
        return file;
    }

    private void writePicture(File file, int width, int height) throws MediaPlayerException {
        synchronized (this) {
            if (mState == STATE_STOP) {
                throw new MediaPlayerException("not playing", ERR_NOT_PLAYING);
            }
        }
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF000000 | mColour);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new MediaPlayerException("cannot write " + file, ERR_FILE_WRITE);
        } finally {
            bmp.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    private long playedMs() {
        long played = mPlayedMs;
        if (mState == STATE_PLAYING) {
            played += System.currentTimeMillis() - mResumedAt;
        }
        return Math.min(played, mLengthMs);
    }

    /** Watches for the end of the source and reports it once. */
    private void startClock() {
        if (mClock != null) {
            mClock.interrupt();
        }
        final Thread clock = new Thread("MediaPlayerClock") {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    MediaPlayerMessageCallback callback = null;
                    synchronized (MediaPlayer.this) {
                        if (mClock != this) {
                            return;
                        }
                        if (mState == STATE_PLAYING && playedMs() >= mLengthMs) {
                            mPlayedMs = mLengthMs;
                            mState = STATE_STOP;
                            mClock = null;
                            callback = mCallback;
                        }
                    }
                    if (callback != null) {
                        callback.onMessageCallback(1, 0, 0);
                        return;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        clock.setDaemon(true);
        mClock = clock;
        clock.start();
    }
}
