// Stand-in for the stream player library (decoder and renderer). A port is opened with a stream
// header and fed data packets of the layout the RTSP client stand-in delivers:
//   header: "SHDR", version, width, height, colour 0xRRGGBB, frame rate (big-endian ints)
//   packet: "SPKT", sequence number, time stamp in ms, payload
// Each packet is one frame of the header's solid colour: it is "decoded" (PlayerDecodeCB) and,
// once the display buffer holds enough frames, "displayed" (PlayerDisplayCB, and painted on the
// window's surface when it has one). getJPEG returns that picture as a plain solid-colour JPEG.
package org.MediaPlayer.PlayM4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Holds up to 16 ports in one shared instance, each with its own last-error slot: a call that
 * finds the port clears it and a failing call sets it. A caller reserves a port, opens it with a
 * header, plays, feeds packets, then stops, closes and frees it; steps out of that order fail with
 * PLAYM4_ORDER_ERROR. Unlike the real library, which decodes the compressed video in each packet,
 * this stub reads only the packet's time stamp, ignores the payload, and hands the callbacks the
 * same solid-colour YV12 frame every time.
 */
public class Player {

    public static final int STREAM_REALTIME = 0;
    public static final int STREAM_FILE = 1;

    // Error codes returned by getLastError(port).
    public static final int PLAYM4_NOERROR = 0;
    public static final int PLAYM4_PARA_OVER = 1;
    public static final int PLAYM4_ORDER_ERROR = 2;
    public static final int PLAYM4_BUF_OVER = 3;
    public static final int PLAYM4_STREAM_ERROR = 4;
    public static final int PLAYM4_NO_PICTURE = 5;
    public static final int PLAYM4_ALLOC_MEMORY_ERROR = 6;

    private static final int MAX_PORT = 16;
    private static final int HEADER_SIZE = 24;
    private static final int PACKET_HEAD_SIZE = 12;

    public static class MPInteger {
        public int value;
    }

    private static Player sInstance = null;

    private final Port[] mPorts = new Port[MAX_PORT];
    private final int[] mLastErrors = new int[MAX_PORT];
    private int mSoundPort = -1;

    private Player() {
    }

    public static synchronized Player getInstance() {
        if (sInstance == null) {
            sInstance = new Player();
        }
        return sInstance;
    }

    /** Reserves a free port; -1 when all are taken. */
    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORT; i++) {
            if (mPorts[i] == null) {
                mPorts[i] = new Port();
                mLastErrors[i] = PLAYM4_NOERROR;
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (p.open) {
            return fail(port, PLAYM4_ORDER_ERROR);
        }
        mPorts[port] = null;
        return true;
    }

    public synchronized int getLastError(int port) {
        if (port < 0 || port >= MAX_PORT) {
            return PLAYM4_PARA_OVER;
        }
        return mLastErrors[port];
    }

    public synchronized boolean setStreamOpenMode(int port, int mode) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (mode != STREAM_REALTIME && mode != STREAM_FILE) {
            return fail(port, PLAYM4_PARA_OVER);
        }
        if (p.open) {
            return fail(port, PLAYM4_ORDER_ERROR);
        }
        // In this stub the mode is only stored and never read, so realtime and file streams behave
        // alike, whereas the real library buffers them differently.
        p.mode = mode;
        return true;
    }

    /** A null callback removes it. */
    public synchronized boolean setDecodeCB(int port, PlayerCallBack.PlayerDecodeCB cb) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.decodeCB = cb;
        return true;
    }

    public synchronized boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB cb) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.displayCB = cb;
        return true;
    }

    /** Opens the stream from its header, with a stream buffer of bufSize bytes. */
    public synchronized boolean openStream(int port, byte[] head, int headLen, int bufSize) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (p.open) {
            return fail(port, PLAYM4_ORDER_ERROR);
        }
        if (head == null || headLen < HEADER_SIZE || headLen > head.length || bufSize <= 0) {
            return fail(port, PLAYM4_PARA_OVER);
        }
        ByteBuffer b = ByteBuffer.wrap(head, 0, headLen);
        if (b.get() != 'S' || b.get() != 'H' || b.get() != 'D' || b.get() != 'R') {
            return fail(port, PLAYM4_STREAM_ERROR);
        }
        b.getInt(); // version
        int width = b.getInt();
        int height = b.getInt();
        int colour = b.getInt();
        if (width <= 0 || height <= 0 || width > 8192 || height > 8192) {
            return fail(port, PLAYM4_STREAM_ERROR);
        }
        p.width = width;
        p.height = height;
        p.colour = 0xFF000000 | colour;
        p.bufSize = bufSize;
        p.buffered = 0;
        p.decoded = 0;
        p.frame = null;
        p.open = true;
        return true;
    }

    public synchronized boolean closeStream(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.open) {
            return fail(port, PLAYM4_ORDER_ERROR);
        }
        if (p.playing) {
            stopLocked(port, p);
        }
        p.open = false;
        p.frame = null;
        return true;
    }

    /** Starts decoding onto the window; a null holder decodes without painting. */
    public synchronized boolean play(int port, SurfaceHolder holder) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.open) {
            return fail(port, PLAYM4_ORDER_ERROR);
        }
        p.holder = holder;
        p.playing = true;
        p.paused = false;
        p.painted = false;
        return true;
    }

    public synchronized boolean stop(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.playing) {
            return fail(port, PLAYM4_ORDER_ERROR);
        }
        stopLocked(port, p);
        return true;
    }

    /** pause = 1 holds the picture (data then fills the stream buffer), 0 resumes. */
    public synchronized boolean pause(int port, int pause) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.playing) {
            return fail(port, PLAYM4_ORDER_ERROR);
        }
        p.paused = pause != 0;
        if (!p.paused) {
            p.buffered = 0;
        }
        return true;
    }

    /**
     * Feeds one packet. Returns false (PLAYM4_BUF_OVER) while the stream buffer is full, as it
     * gets when paused.
     */
    public boolean inputData(int port, byte[] data, int len) {
        PlayerCallBack.PlayerDecodeCB decodeCB;
        PlayerCallBack.PlayerDisplayCB displayCB;
        byte[] frame;
        int width;
        int height;
        int frameNo;
        int stamp;
        boolean show;
        SurfaceHolder paintOn = null;
        int colour;
        synchronized (this) {
            Port p = port(port);
            if (p == null) {
                return false;
            }
            if (!p.open) {
                return fail(port, PLAYM4_ORDER_ERROR);
            }
            if (data == null || len < 0 || len > data.length) {
                return fail(port, PLAYM4_PARA_OVER);
            }
            if (p.buffered + len > p.bufSize) {
                return fail(port, PLAYM4_BUF_OVER);
            }
            if (!p.playing || p.paused) {
                p.buffered += len;
                return true;
            }
            if (len < PACKET_HEAD_SIZE || data[0] != 'S' || data[1] != 'P' || data[2] != 'K' || data[3] != 'T') {
                // Not a frame: skipped, as a decoder skips garbage.
                return true;
            }
            stamp = ByteBuffer.wrap(data, 8, 4).getInt();
            p.decoded++;
            frameNo = p.decoded;
            if (p.frame == null) {
                p.frame = solidYv12(p.width, p.height, p.colour);
            }
            frame = p.frame;
            width = p.width;
            height = p.height;
            decodeCB = p.decodeCB;
            displayCB = p.displayCB;
            // The display buffer holds displayBuf frames: frame n shows once n frames are decoded.
            show = p.decoded >= p.displayBuf;
            if (show) {
                if (!p.painted && p.holder != null) {
                    paintOn = p.holder;
                    p.painted = true;
                }
            }
            colour = p.colour;
        }
        if (decodeCB != null) {
            decodeCB.onDecode(port, frame, frame.length, width, height, frameNo, 0, 0);
        }
        if (show) {
            if (paintOn != null) {
                paint(paintOn, colour);
            }
            if (displayCB != null) {
                displayCB.onDisplay(port, frame, frame.length, width, height, stamp, 0, 0);
            }
        }
        return true;
    }

    public synchronized boolean setDisplayBuf(int port, int frames) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (frames < 1 || frames > 50) {
            return fail(port, PLAYM4_PARA_OVER);
        }
        p.displayBuf = frames;
        return true;
    }

    /** Region 0 is the main window; a null holder detaches it. */
    public synchronized boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (region < 0) {
            return fail(port, PLAYM4_PARA_OVER);
        }
        if (region == 0) {
            p.holder = holder;
            p.painted = false;
        }
        return true;
    }

    /** Shows the part src of the picture (null = whole picture) in the given window region. */
    public synchronized boolean setDisplayRegion(int port, int region, Rect src, SurfaceHolder holder, int enable) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (region < 0) {
            return fail(port, PLAYM4_PARA_OVER);
        }
        if (src != null && p.open && (src.left < 0 || src.top < 0 || src.right > p.width
                || src.bottom > p.height || src.width() <= 0 || src.height() <= 0)) {
            return fail(port, PLAYM4_PARA_OVER);
        }
        if (region == 0 && enable != 0) {
            p.holder = holder;
            p.painted = false;
        }
        return true;
    }

    public synchronized boolean playSound(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.playing) {
            return fail(port, PLAYM4_ORDER_ERROR);
        }
        // In this stub no audio is decoded or played: the call only records which port holds the
        // sound.
        mSoundPort = port;
        return true;
    }

    public synchronized boolean stopSound() {
        if (mSoundPort < 0) {
            return false;
        }
        mSoundPort = -1;
        return true;
    }

    /** The size of the decoded picture; false until a frame has been decoded. */
    public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (width == null || height == null) {
            return fail(port, PLAYM4_PARA_OVER);
        }
        if (!p.open || p.decoded == 0) {
            width.value = 0;
            height.value = 0;
            return fail(port, PLAYM4_NO_PICTURE);
        }
        width.value = p.width;
        height.value = p.height;
        return true;
    }

    /** The current picture as JPEG into buf; outSize gets its length. */
    public boolean getJPEG(int port, byte[] buf, int bufSize, MPInteger outSize) {
        int width;
        int height;
        int colour;
        synchronized (this) {
            Port p = port(port);
            if (p == null) {
                return false;
            }
            if (buf == null || outSize == null || bufSize <= 0 || bufSize > buf.length) {
                return fail(port, PLAYM4_PARA_OVER);
            }
            outSize.value = 0;
            if (!p.open || p.decoded == 0) {
                return fail(port, PLAYM4_NO_PICTURE);
            }
            width = p.width;
            height = p.height;
            colour = p.colour;
        }
        byte[] jpeg;
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colour);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bitmap.recycle();
            jpeg = out.toByteArray();
        } catch (OutOfMemoryError e) {
            synchronized (this) {
                return fail(port, PLAYM4_ALLOC_MEMORY_ERROR);
            }
        }
        synchronized (this) {
            if (jpeg.length > bufSize) {
                return fail(port, PLAYM4_BUF_OVER);
            }
            System.arraycopy(jpeg, 0, buf, 0, jpeg.length);
            outSize.value = jpeg.length;
            return true;
        }
    }

    private void stopLocked(int port, Port p) {
        p.playing = false;
        p.paused = false;
        p.holder = null;
        p.buffered = 0;
        if (mSoundPort == port) {
            mSoundPort = -1;
        }
    }

    private Port port(int port) {
        if (port < 0 || port >= MAX_PORT || mPorts[port] == null) {
            if (port >= 0 && port < MAX_PORT) {
                mLastErrors[port] = PLAYM4_PARA_OVER;
            }
            return null;
        }
        mLastErrors[port] = PLAYM4_NOERROR;
        return mPorts[port];
    }

    private boolean fail(int port, int error) {
        mLastErrors[port] = error;
        return false;
    }

    /** A YV12 frame of one colour: Y plane, then V and U planes of a quarter size each. */
    private static byte[] solidYv12(int width, int height, int argb) {
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        int y = (66 * r + 129 * g + 25 * b + 128 >> 8) + 16;
        int u = (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128;
        int v = (112 * r - 94 * g - 18 * b + 128 >> 8) + 128;
        int ySize = width * height;
        int cSize = (width / 2) * (height / 2);
        byte[] frame = new byte[ySize + 2 * cSize];
        java.util.Arrays.fill(frame, 0, ySize, (byte) y);
        java.util.Arrays.fill(frame, ySize, ySize + cSize, (byte) v);
        java.util.Arrays.fill(frame, ySize + cSize, frame.length, (byte) u);
        return frame;
    }

    private static void paint(SurfaceHolder holder, int colour) {
        try {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(colour);
                holder.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException e) {
            // The surface went away meanwhile: nothing to paint on.
        }
    }

    private static final class Port {
        int mode = STREAM_REALTIME;
        PlayerCallBack.PlayerDecodeCB decodeCB;
        PlayerCallBack.PlayerDisplayCB displayCB;
        boolean open;
        boolean playing;
        boolean paused;
        boolean painted;
        SurfaceHolder holder;
        int width;
        int height;
        int colour;
        int bufSize;
        int buffered;
        int decoded;
        int displayBuf = 1;
        byte[] frame;
    }
}
