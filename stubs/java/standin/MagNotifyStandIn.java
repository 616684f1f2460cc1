// Stands in for the platform's media access gateway (MAG) notify server, the server the MAG push
// client (com.hik.mcrsdk.push.PushClient stand-in) connects to on the new platform over the
// intranet. Plain socket on loopback; the login answer announces its port (MagNotifyPort). It
// takes a session that is alive and registered for MAG push (registerMag / sendDeviceId), and
// sends each bulletin the platform publishes to the sessions of its recipient (every session when
// the bulletin is for every user). Wire form (one line each, UTF-8):
//   client: LOGIN <sessionId>      server: OK | ERR <reason>
//   server: MSG <tab> msgId <tab> type <tab> typeDes <tab> title <tab> createTime
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MagNotifyStandIn {

    private final PlatformStandIn platform;

    private final ServerSocket server;

    private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();

    private final PlatformStandIn.BulletinListener listener = new PlatformStandIn.BulletinListener() {
        public void onBulletin(PlatformStandIn.Bulletin b) {
            deliver(b);
        }
    };

    /** Starts on a free loopback port and makes the platform's login answer announce it. */
    public static MagNotifyStandIn start(PlatformStandIn platform) {
        try {
            MagNotifyStandIn m = new MagNotifyStandIn(platform);
            platform.setServerSetting("magNotifyPort", String.valueOf(m.port()));
            platform.addBulletinListener(m.listener);
            return m;
        } catch (IOException e) {
            throw new IllegalStateException("MAG notify stand-in failed to start", e);
        }
    }

    private MagNotifyStandIn(PlatformStandIn platform) throws IOException {
        this.platform = platform;
        server = LoopbackServer.start("mag notify stand-in", new LoopbackServer.Handler() {
            public void serve(Socket s) {
                MagNotifyStandIn.this.serve(s);
            }
        });
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        platform.removeBulletinListener(listener);
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    /** Session ids connected now. */
    public List<String> onlineSessions() {
        List<String> l = new ArrayList<String>();
        for (Conn c : conns) {
            l.add(c.session);
        }
        return l;
    }

    private void serve(Socket s) {
        Conn c = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line = in.readLine();
            String session = line != null && line.startsWith("LOGIN ") ? line.substring(6).trim() : "";
            c = new Conn(s, session);
            if (platform.userOfSession(session) == null) {
                c.send("ERR session invalid");
                return;
            }
            if (!platform.isMagRegistered(session)) {
                c.send("ERR session not registered for push");
                return;
            }
            conns.add(c);
            c.send("OK");
            while (in.readLine() != null) {
                // the client sends nothing more; the end of the stream ends the session
            }
        } catch (IOException e) {
            // connection lost
        } finally {
            if (c != null) {
                c.close();
            } else {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void deliver(PlatformStandIn.Bulletin b) {
        String line = "MSG\t" + b.id + "\t" + b.type + "\t" + flat(b.typeDescribe) + "\t" + flat(b.title) + "\t"
                + b.createTime;
        for (Conn c : conns) {
            String user = platform.userOfSession(c.session);
            if (user != null && platform.isMagRegistered(c.session) && (b.user.length() == 0 || b.user.equals(user))) {
                c.send(line);
            }
        }
    }

    private static String flat(String s) {
        return s == null ? "" : s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    private final class Conn {
        final Socket socket;
        final String session;

        Conn(Socket socket, String session) {
            this.socket = socket;
            this.session = session;
        }

        synchronized void send(String line) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\n").getBytes("UTF-8"));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
