// Stands in for the platform's XMPP push server (the server the app's androidpn client logs in to
// with Smack). Plain sockets on loopback: it offers STARTTLS as required (self-signed key from
// /standin/standin.p12), then the legacy jabber:iq:auth login, and accepts a user name that is a
// device id the platform's /sys.do register gave out (no password; resource as sent). Each
// bulletin the platform publishes goes, as a "notification" IQ (androidpn:iq:notification), to the
// logged-in devices of its recipient (every device when the bulletin is for every user).
package standin.xmpp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import standin.LoopbackServer;
import standin.PlatformStandIn;

/**
 * Keeps one Conn per accepted socket in the shared conns list and runs its read loop, which leads
 * the client through a fixed order: stream header, forced STARTTLS, a restarted stream header over
 * TLS, then the jabber:iq:auth login, which sets the Conn's device and jid. Any stanza before TLS
 * ends the stream with a policy-violation error. start publishes the port as the platform's
 * pushPort setting and subscribes deliver, so each bulletin the platform raises fans out over
 * conns to the matching logged-in devices. send is synchronized, and startTls swaps the socket and
 * output stream under the same lock, so a bulletin pushed from outside cannot interleave with the
 * connection's own replies or use a stale stream. One counter numbers both stream ids and pushed
 * IQ ids.
 */
public final class XmppStandIn {

    private static final String DOMAIN = "127.0.0.1";

    private static final String STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";

    private final PlatformStandIn platform;

    private final SSLContext tls;

    private final ServerSocket server;

    private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();

    private final AtomicInteger counter = new AtomicInteger();

    private final PlatformStandIn.BulletinListener listener = new PlatformStandIn.BulletinListener() {
        public void onBulletin(PlatformStandIn.Bulletin b) {
            deliver(b);
        }
    };

    /** Starts on a free loopback port and makes the platform's /sys.do announce it. */
    public static XmppStandIn start(PlatformStandIn platform) {
        try {
            XmppStandIn x = new XmppStandIn(platform);
            platform.setServerSetting("pushPort", String.valueOf(x.port()));
            platform.addBulletinListener(x.listener);
            return x;
        } catch (Exception e) {
            throw new IllegalStateException("XMPP stand-in failed to start", e);
        }
    }

    private XmppStandIn(PlatformStandIn platform) throws Exception {
        this.platform = platform;
        tls = PlatformStandIn.serverTls();
        server = LoopbackServer.start("xmpp stand-in", new LoopbackServer.Handler() {
            public void serve(Socket s) {
                Conn c = new Conn(s);
                conns.add(c);
                c.run();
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

    /** Device ids logged in now (user name of each authenticated stream). */
    public List<String> onlineDevices() {
        List<String> l = new ArrayList<String>();
        for (Conn c : conns) {
            if (c.device != null) {
                l.add(c.device);
            }
        }
        return l;
    }

    private void deliver(PlatformStandIn.Bulletin b) {
        String target = b.user.length() == 0 ? null : platform.pushDeviceOf(b.user);
        if (b.user.length() > 0 && target == null) {
            return;
        }
        String ext = b.id + "," + b.type + "," + b.typeDescribe + "," + b.createTime;
        for (Conn c : conns) {
            String device = c.device;
            if (device != null && (target == null || target.equals(device))) {
                c.send("<iq type='set' id='pn" + counter.incrementAndGet() + "' from='" + DOMAIN + "' to='"
                        + esc(c.jid) + "'><notification xmlns='androidpn:iq:notification'><id>"
                        + Long.toHexString(System.nanoTime()) + "</id><apiKey>5060</apiKey><message>" + esc(b.title)
                        + "</message><ext>" + esc(ext) + "</ext></notification></iq>");
            }
        }
    }

    /** One client stream. */
    private final class Conn {
        private Socket socket;
        private Reader in;
        private OutputStream out;
        private boolean secure = false;
        volatile String device = null;
        volatile String jid = null;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                synchronized (this) {
                    out = socket.getOutputStream();
                }
                in = new InputStreamReader(socket.getInputStream(), "UTF-8");
                for (String el; (el = readElement()) != null;) {
                    if (el.startsWith("<stream:stream")) {
                        send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
                                + " xmlns:stream='http://etherx.jabber.org/streams' id='s" + counter.incrementAndGet()
                                + "' from='" + DOMAIN + "' version='1.0'>");
                        send(secure ? "<stream:features><auth xmlns='http://jabber.org/features/iq-auth'/></stream:features>"
                                : "<stream:features><starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'><required/></starttls>"
                                        + "</stream:features>");
                    } else if (el.startsWith("</stream:stream")) {
                        break;
                    } else if (el.startsWith("<starttls") && !secure) {
                        send("<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
                        startTls();
                    } else if (!secure) {
                        // TLS is required before anything else.
                        send("<stream:error><policy-violation xmlns='urn:ietf:params:xml:ns:xmpp-streams'/>"
                                + "</stream:error></stream:stream>");
                        break;
                    } else if (el.startsWith("<iq")) {
                        iq(el);
                    }
                }
            } catch (IOException e) {
                // stream lost
            } finally {
                close();
            }
        }

        private void startTls() throws IOException {
            SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(socket, DOMAIN, socket.getPort(), true);
            s.setUseClientMode(false);
            s.startHandshake();
            synchronized (this) {
                socket = s;
                out = s.getOutputStream();
            }
            in = new InputStreamReader(s.getInputStream(), "UTF-8");
            secure = true;
        }

        private void iq(String el) {
            String head = el.substring(0, el.indexOf('>') + 1);
            String type = attr(head, "type");
            String id = attr(head, "id");
            if ("result".equals(type) || "error".equals(type)) {
                return;
            }
            if (el.contains("jabber:iq:auth")) {
                String user = text(el, "username");
                if ("get".equals(type)) {
                    send("<iq type='result' id='" + esc(id) + "'><query xmlns='jabber:iq:auth'><username>" + esc(user)
                            + "</username><password/><resource/></query></iq>");
                    return;
                }
                String resource = text(el, "resource");
                if (resource == null || resource.length() == 0) {
                    error(id, 406, "modify", "not-acceptable");
                } else if (user == null || platform.userOfPushDevice(user) == null) {
                    error(id, 401, "auth", "not-authorized");
                } else {
                    for (Conn c : conns) {
                        if (c != this && user.equals(c.device)) {
                            c.close();
                        }
                    }
                    jid = user + "@" + DOMAIN + "/" + resource;
                    device = user;
                    send("<iq type='result' id='" + esc(id) + "' to='" + esc(jid) + "'/>");
                }
            } else if (el.contains("jabber:iq:roster") && "get".equals(type) && device != null) {
                send("<iq type='result' id='" + esc(id) + "' to='" + esc(jid) + "'><query xmlns='jabber:iq:roster'/></iq>");
            } else {
                error(id, 501, "cancel", "feature-not-implemented");
            }
        }

        private void error(String id, int code, String type, String condition) {
            send("<iq type='error' id='" + esc(id) + "'><error code='" + code + "' type='" + type + "'><" + condition
                    + " xmlns='" + STANZAS + "'/></error></iq>");
        }

        synchronized void send(String xml) {
            try {
                out.write(xml.getBytes("UTF-8"));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            device = null;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        /**
         * Reads one top-level element of the stream, or the stream's own open/close tag. Whitespace
         * between stanzas (keep-alives) and XML declarations are skipped. Null at the end.
         */
        private String readElement() throws IOException {
            StringBuilder el = new StringBuilder();
            int depth = 0;
            while (true) {
                int c = in.read();
                if (c < 0) {
                    return null;
                }
                if (c != '<') {
                    if (depth > 0) {
                        el.append((char) c);
                    }
                    continue;
                }
                StringBuilder tag = new StringBuilder("<");
                do {
                    c = in.read();
                    if (c < 0) {
                        return null;
                    }
                    tag.append((char) c);
                } while (c != '>');
                String t = tag.toString();
                if (t.startsWith("<?")) {
                    continue;
                }
                if (depth == 0 && (t.startsWith("<stream:stream") || t.startsWith("</stream:stream"))) {
                    return t;
                }
                el.append(t);
                if (t.startsWith("</")) {
                    depth--;
                } else if (!t.endsWith("/>")) {
                    depth++;
                }
                if (depth == 0) {
                    return el.toString();
                }
            }
        }
    }

    private static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=['\"]([^'\"]*)['\"]").matcher(tag);
        return m.find() ? unesc(m.group(1)) : null;
    }

    private static String text(String el, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(el);
        return m.find() ? unesc(m.group(1)) : null;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    private static String unesc(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'").replace("&quot;", "\"")
                .replace("&amp;", "&");
    }
}
