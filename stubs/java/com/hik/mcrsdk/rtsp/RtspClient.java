// Stand-in for the RTSP client library (a device-side stream fetcher). Each engine, once started
// with a live URL, runs its own thread that delivers through RtspClientCallback.onDataCallBack a
// stream header (dataType 1) and then a data packet (dataType 2) every 40 ms until it is stopped.
// No network is used: the stream is made from the URL itself. Stream layout (big-endian ints):
//   header: "SHDR", version 1, width, height, colour 0xRRGGBB, frame rate
//   packet: "SPKT", sequence number, time stamp in ms, then payload bytes
// The picture size follows the URL's "streamtype=1" or "stream=sub" (sub stream 640x480, else
// 1280x720); the colour follows the URL's path, so each camera has its own.
package com.hik.mcrsdk.rtsp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Locale;

public class RtspClient {

    // Error codes returned by getLastError().
    public static final int RTSPCLIENT_NO_ERROR = 0;
    public static final int RTSPCLIENT_NOT_INITIALIZED = 1;
    public static final int RTSPCLIENT_PARAM_ERROR = 2;
    public static final int RTSPCLIENT_NO_FREE_ENGINE = 3;
    public static final int RTSPCLIENT_URL_INVALID = 4;
    public static final int RTSPCLIENT_ENGINE_BUSY = 5;
    public static final int RTSPCLIENT_ENGINE_NOT_STARTED = 6;

    private static final int MAX_ENGINES = 16;
    private static final int FRAME_INTERVAL_MS = 40;
    private static final int PAYLOAD_SIZE = 1024;

    private static boolean sLibReady = false;
    private static RtspClient sInstance = null;

    private final Engine[] mEngines = new Engine[MAX_ENGINES];
    private final SecureRandom mRandom = new SecureRandom();
    private volatile int mLastError = RTSPCLIENT_NO_ERROR;

    private RtspClient() {
    }

    public static synchronized boolean initLib() {
        sLibReady = true;
        return true;
    }

    public static synchronized RtspClient getInstance() {
        if (sInstance == null) {
            sInstance = new RtspClient();
        }
        return sInstance;
    }

    public int getLastError() {
        return mLastError;
    }

    /**
     * Reserves an engine for the callback. Returns its index, or -1 on failure.
     */
    public synchronized int createRtspClientEngine(RtspClientCallback callback, int type) {
        if (!libReady()) {
            mLastError = RTSPCLIENT_NOT_INITIALIZED;
            return -1;
        }
        if (callback == null) {
            mLastError = RTSPCLIENT_PARAM_ERROR;
            return -1;
        }
        for (int i = 0; i < MAX_ENGINES; i++) {
            if (mEngines[i] == null) {
                mEngines[i] = new Engine(i, callback, type);
                mLastError = RTSPCLIENT_NO_ERROR;
                return i;
            }
        }
        mLastError = RTSPCLIENT_NO_FREE_ENGINE;
        return -1;
    }

    /**
     * Starts fetching the stream of the URL on the engine's own thread.
     */
    public boolean startRtspProc(int engineIndex, String url, String userName, String password) {
        Engine engine;
        synchronized (this) {
            engine = engineAt(engineIndex);
            if (engine == null) {
                return false;
            }
            if (engine.thread != null) {
                mLastError = RTSPCLIENT_ENGINE_BUSY;
                return false;
            }
            StreamSource source = StreamSource.parse(url);
            if (source == null) {
                mLastError = RTSPCLIENT_URL_INVALID;
                return false;
            }
            engine.source = source;
            engine.session = Long.toHexString(mRandom.nextLong() & Long.MAX_VALUE).toUpperCase(Locale.US);
            engine.running = true;
            engine.thread = new Thread(engine, "RtspEngine-" + engineIndex);
            mLastError = RTSPCLIENT_NO_ERROR;
        }
        engine.thread.start();
        return true;
    }

    /**
     * Stops the engine's stream. No data arrives after this returns (unless called from the
     * callback itself).
     */
    public boolean stopRtspProc(int engineIndex) {
        Thread thread;
        synchronized (this) {
            Engine engine = engineAt(engineIndex);
            if (engine == null) {
                return false;
            }
            if (engine.thread == null) {
                mLastError = RTSPCLIENT_ENGINE_NOT_STARTED;
                return false;
            }
            engine.running = false;
            thread = engine.thread;
            engine.thread = null;
            engine.session = null;
        }
        thread.interrupt();
        if (thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /**
     * Frees the engine slot; a running stream is stopped first.
     */
    public boolean releaseRtspClientEngineer(int engineIndex) {
        Engine engine;
        synchronized (this) {
            engine = engineAt(engineIndex);
            if (engine == null) {
                return false;
            }
        }
        if (engine.thread != null) {
            stopRtspProc(engineIndex);
        }
        synchronized (this) {
            mEngines[engineIndex] = null;
        }
        return true;
    }

    /**
     * Resumes delivery on a started engine. The stand-in stream never pauses by itself, so this
     * succeeds whenever the engine is running.
     */
    public synchronized boolean resume(int engineIndex) {
        Engine engine = engineAt(engineIndex);
        if (engine == null) {
            return false;
        }
        if (engine.thread == null) {
            mLastError = RTSPCLIENT_ENGINE_NOT_STARTED;
            return false;
        }
        return true;
    }

    /**
     * The RTSP session id of a started engine, or null.
     */
    public synchronized String getRtspSession(int engineIndex) {
        Engine engine = engineAt(engineIndex);
        return engine == null ? null : engine.session;
    }

    /**
     * Builds the stream gateway's live URL for the request, or returns null when the gateway
     * address or camera is missing.
     */
    public String generateLiveUrl(LiveInfo info) {
        if (info == null || isEmpty(info.magIp) || isEmpty(info.cameraIndexCode)
                || info.magPort <= 0 || info.magPort > 65535) {
            mLastError = RTSPCLIENT_PARAM_ERROR;
            return null;
        }
        StringBuilder url = new StringBuilder("rtsp://");
        url.append(info.magIp).append(':').append(info.magPort).append('/').append(encode(info.cameraIndexCode));
        url.append("?token=").append(encode(info.token == null ? "" : info.token));
        url.append("&streamtype=").append(info.streamType);
        url.append("&mcunetid=").append(info.mcuNetID);
        url.append("&devicenetid=").append(info.deviceNetID);
        url.append("&priority=").append(info.iPriority);
        url.append("&cascade=").append(info.cascadeFlag);
        url.append("&internet=").append(info.isInternet);
        url.append("&transcode=").append(info.bTranscode ? 1 : 0);
        mLastError = RTSPCLIENT_NO_ERROR;
        return url.toString();
    }

    private static synchronized boolean libReady() {
        return sLibReady;
    }

    private Engine engineAt(int engineIndex) {
        if (engineIndex < 0 || engineIndex >= MAX_ENGINES || mEngines[engineIndex] == null) {
            mLastError = RTSPCLIENT_PARAM_ERROR;
            return null;
        }
        return mEngines[engineIndex];
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** What the URL names: picture size and colour of the stream. */
    static final class StreamSource {
        int width;
        int height;
        int colour;

        static StreamSource parse(String url) {
            if (url == null || !url.toLowerCase(Locale.US).startsWith("rtsp://")) {
                return null;
            }
            String rest = url.substring(7);
            int slash = rest.indexOf('/');
            String hostPort = slash < 0 ? rest : rest.substring(0, slash);
            String pathAndQuery = slash < 0 ? "" : rest.substring(slash + 1);
            int at = hostPort.lastIndexOf('@');
            if (at >= 0) {
                hostPort = hostPort.substring(at + 1);
            }
            String host = hostPort;
            int colon = hostPort.lastIndexOf(':');
            if (colon >= 0) {
                host = hostPort.substring(0, colon);
                try {
                    int port = Integer.parseInt(hostPort.substring(colon + 1));
                    if (port <= 0 || port > 65535) {
                        return null;
                    }
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            int q = pathAndQuery.indexOf('?');
            String path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
            String query = q < 0 ? "" : pathAndQuery.substring(q + 1);
            if (host.length() == 0 || path.length() == 0) {
                return null;
            }
            StreamSource source = new StreamSource();
            boolean sub = false;
            for (String pair : query.split("&")) {
                if (pair.equalsIgnoreCase("streamtype=1") || pair.equalsIgnoreCase("stream=sub")) {
                    sub = true;
                }
            }
            source.width = sub ? 640 : 1280;
            source.height = sub ? 480 : 720;
            // A mid-bright colour from the path, so text on it stays readable.
            int h = path.hashCode();
            int r = 64 + ((h >>> 16) & 0x7F);
            int g = 64 + ((h >>> 8) & 0x7F);
            int b = 64 + (h & 0x7F);
            source.colour = (r << 16) | (g << 8) | b;
            return source;
        }
    }

    private static final class Engine implements Runnable {
        final int index;
        final RtspClientCallback callback;
        final int type;
        volatile boolean running;
        volatile Thread thread;
        volatile String session;
        StreamSource source;

        Engine(int index, RtspClientCallback callback, int type) {
            this.index = index;
            this.callback = callback;
            this.type = type;
        }

        @Override
        public void run() {
            StreamSource src = source;
            ByteBuffer header = ByteBuffer.allocate(24);
            header.put(new byte[] {'S', 'H', 'D', 'R'}).putInt(1).putInt(src.width).putInt(src.height)
                    .putInt(src.colour).putInt(1000 / FRAME_INTERVAL_MS);
            if (!running) {
                return;
            }
            callback.onDataCallBack(index, 1, header.array(), header.capacity(), 0, 0, 0);
            int seq = 0;
            long start = System.currentTimeMillis();
            while (running) {
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    break;
                }
                if (!running) {
                    break;
                }
                int stamp = (int) (System.currentTimeMillis() - start);
                ByteBuffer packet = ByteBuffer.allocate(12 + PAYLOAD_SIZE);
                packet.put(new byte[] {'S', 'P', 'K', 'T'}).putInt(seq).putInt(stamp);
                for (int i = 0; i < PAYLOAD_SIZE; i++) {
                    packet.put((byte) (seq + i));
                }
                callback.onDataCallBack(index, 2, packet.array(), packet.capacity(), stamp, seq, 0);
                seq++;
            }
        }
    }
}
