// Stands in for the media access gateway (MAG) push client library. It opens a socket to the
// notify address it is given, logs in with the session id, and hands each message line the
// gateway sends to the NotifyPacketLister callbacks; a connection lost without disConnect() is
// reported to the connection listeners. Wire form (one line each, UTF-8):
//   client: LOGIN <sessionId>      gateway: OK | ERR <reason>
//   gateway: MSG <tab> msgId <tab> type <tab> typeDes <tab> title <tab> createTime
package com.hik.mcrsdk.push;

import org.jivesoftware.smack.ConnectionListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushClient {

    private static final int CONNECT_TIMEOUT_MS = 5000;

    private static PushClient sInstance = null;

    private static boolean sLibReady = false;

    private final List<NotifyPacketLister> mPacketListers = new CopyOnWriteArrayList<NotifyPacketLister>();

    private final List<ConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

    private Socket mSocket = null;

    public static synchronized void initLib() {
        sLibReady = true;
    }

    /** Releases the library; the next getInstance() gives a fresh client. */
    public static synchronized void finiLib() {
        sLibReady = false;
        sInstance = null;
    }

    public static synchronized PushClient getInstance() {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    public void addNotifyPacketLister(NotifyPacketLister lister) {
        if (lister != null && !mPacketListers.contains(lister)) {
            mPacketListers.add(lister);
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    /** @return 0 when logged in at the gateway, -1 on any failure */
    public int connect(String addr, int port, final String sessionId) {
        synchronized (PushClient.class) {
            if (!sLibReady) {
                return -1;
            }
        }
        if (addr == null || addr.length() == 0 || port <= 0 || sessionId == null) {
            return -1;
        }
        disConnect();
        final Socket socket = new Socket();
        final BufferedReader in;
        try {
            socket.connect(new InetSocketAddress(addr, port), CONNECT_TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write(("LOGIN " + sessionId + "\n").getBytes("UTF-8"));
            out.flush();
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String answer = in.readLine();
            if (answer == null || !answer.equals("OK")) {
                socket.close();
                return -1;
            }
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return -1;
        }
        synchronized (this) {
            mSocket = socket;
        }
        Thread reader = new Thread("PushClient reader") {
            @Override
            public void run() {
                read(socket, in, sessionId);
            }
        };
        reader.setDaemon(true);
        reader.start();
        return 0;
    }

    public void disConnect() {
        Socket socket;
        synchronized (this) {
            socket = mSocket;
            mSocket = null;
        }
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (ConnectionListener l : mConnectionListeners) {
            l.connectionClosed();
        }
    }

    private void read(Socket socket, BufferedReader in, String sessionId) {
        Exception error;
        try {
            for (String line; (line = in.readLine()) != null;) {
                String[] f = line.split("\t", -1);
                if (f.length == 6 && f[0].equals("MSG")) {
                    long createTime;
                    try {
                        createTime = Long.parseLong(f[5]);
                    } catch (NumberFormatException e) {
                        createTime = System.currentTimeMillis();
                    }
                    for (NotifyPacketLister l : mPacketListers) {
                        l.onPacket(sessionId, f[1], f[2], f[3], f[4], createTime);
                    }
                }
            }
            error = new IOException("gateway closed the connection");
        } catch (IOException e) {
            error = e;
        }
        boolean lost;
        synchronized (this) {
            lost = mSocket == socket;
            if (lost) {
                mSocket = null;
            }
        }
        if (lost) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            for (ConnectionListener l : mConnectionListeners) {
                l.connectionClosedOnError(error);
            }
        }
    }
}
