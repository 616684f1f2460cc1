// Stands in for the video platform's server: one HTTPS server on loopback answering the mobile
// ops (/mobile/<op>, form body in, XML out with <Status>/<Description>) and the push registration
// (/sys.do), plus a plain HTTP listener for the map service description, map tiles and alarm
// pictures (the MAG file download; one plain JPEG). Its data comes from
// /standin/platform-data.txt; what the app changes (sessions, passwords, favourites, read/deleted
// messages, posted notices, verify codes, PTZ commands, push registrations) is kept in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PlatformStandIn {

    // ---- platform answer statuses (the SDK replacement maps them onto the app's codes)
    static final int OK = 200;
    static final int NO_DATA = 201;
    static final int PARAM = 205;
    static final int SESSION = 206;
    static final int NOT_SUPPORTED = 207;
    static final int USER_NOT_EXIST = 210;
    static final int PASSWORD = 211;
    static final int LINE_NOT_EXIST = 212;
    static final int FROZEN = 213;
    static final int NO_STREAM_SERVER = 216;
    static final int ORI_PASSWORD = 20012;

    static final String HOST = "127.0.0.1";

    static final String[] MSG_TYPES = { "SM", "PM", "AM", "TM" };

    /** A message as the platform holds it. */
    public static final class Bulletin {
        public final String id;
        public final String type;
        public final String typeDescribe;
        public final String title;
        public final String content;
        public final long createTime;
        /** Recipient user name; "" = every user. */
        public final String user;
        final PlatformData.Rec rec;

        Bulletin(PlatformData.Rec r) {
            rec = r;
            id = r.s("id");
            type = r.s("type");
            typeDescribe = r.s("typeDescribe");
            title = r.s("title");
            content = r.s("content");
            createTime = r.l("time");
            user = r.s("user");
        }
    }

    /** Told of every new bulletin (posted notice or published message); push stand-ins hook in here. */
    public interface BulletinListener {
        void onBulletin(Bulletin bulletin);
    }

    private static final class Session {
        final String id;
        final String user;
        final boolean newPlatform;
        long lastSeen = System.currentTimeMillis();

        Session(String id, String user, boolean newPlatform) {
            this.id = id;
            this.user = user;
            this.newPlatform = newPlatform;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private PlatformData data;
    private HttpsServer https;
    private HttpServer http;
    private ExecutorService pool;
    private byte[] tilePng;
    private byte[] alarmJpg;

    // ---- state the app changes
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, String> passwordHash = new HashMap<String, String>();
    private final Map<String, LinkedHashSet<String>> favourites = new HashMap<String, LinkedHashSet<String>>();
    private final Map<String, Set<String>> readIds = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> deletedIds = new HashMap<String, Set<String>>();
    private Map<String, String> lastPostedNotice = null;
    private final List<Bulletin> bulletins = new ArrayList<Bulletin>();
    private final Map<String, String> verifyCodes = new HashMap<String, String>();
    private final List<String> ptzCommands = new ArrayList<String>();
    private final Map<String, String> pushDevices = new HashMap<String, String>();
    private final Map<String, String> magRegistrations = new HashMap<String, String>();
    private final Map<String, String> settings = new HashMap<String, String>();
    private final List<BulletinListener> listeners = new CopyOnWriteArrayList<BulletinListener>();
    private int nextBulletinId = 5000;

    // ================================================================== life cycle

    public static PlatformStandIn start() {
        PlatformStandIn s = new PlatformStandIn();
        try {
            s.startServers();
        } catch (Exception e) {
            s.stop();
            throw new IllegalStateException("platform stand-in failed to start", e);
        }
        return s;
    }

    /** A server-side TLS context holding the stand-ins' self-signed key (/standin/standin.p12). */
    public static SSLContext serverTls() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream kin = PlatformStandIn.class.getResourceAsStream("/standin/standin.p12");
        ks.load(kin, "standin".toCharArray());
        kin.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private void startServers() throws Exception {
        SSLContext ssl = serverTls();

        pool = Executors.newCachedThreadPool();
        https = HttpsServer.create(new InetSocketAddress(HOST, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress(HOST, 0), 0);

        tilePng = readAll(PlatformStandIn.class.getResourceAsStream("/standin/tile.png"));
        alarmJpg = readAll(PlatformStandIn.class.getResourceAsStream("/standin/alarm.jpg"));
        data = PlatformData.load("/standin/platform-data.txt", HOST, https.getAddress().getPort(),
                http.getAddress().getPort());
        for (PlatformData.Rec u : data.all("user")) {
            passwordHash.put(u.s("name"), sha256(u.s("password")));
        }
        for (PlatformData.Rec f : data.all("favourite")) {
            favouritesOf(f.s("user")).add(f.s("camera"));
        }
        for (PlatformData.Rec b : data.all("bulletin")) {
            bulletins.add(new Bulletin(b));
        }
        settings.putAll(data.first("server").v);

        HttpHandler handler = new HttpHandler() {
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        };
        https.createContext("/", handler);
        http.createContext("/", handler);
        https.setExecutor(pool);
        http.setExecutor(pool);
        https.start();
        http.start();
    }

    /** "127.0.0.1:<port>": what a user types as the server address. */
    public String address() {
        return HOST + ":" + port();
    }

    public int port() {
        return https.getAddress().getPort();
    }

    /** Port of the plain HTTP listener (map service description and tiles). */
    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (https != null) {
            https.stop(0);
        }
        if (http != null) {
            http.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    // ================================================================== hooks for tests and other stand-ins

    /**
     * Overrides a platform-wide setting of the data file's "server" record, e.g. "pushPort" (the
     * XMPP push server given by /sys.do) or "magNotifyPort" (the MAG push port in the login answer),
     * so other stand-ins on free ports can be announced.
     */
    public synchronized void setServerSetting(String name, String value) {
        settings.put(name, value);
    }

    public void addBulletinListener(BulletinListener l) {
        listeners.add(l);
    }

    public void removeBulletinListener(BulletinListener l) {
        listeners.remove(l);
    }

    /**
     * Adds a message on the platform and tells every listener (the push stand-ins), as the
     * platform does when a notice is posted or an alarm is raised. user "" = every user.
     */
    public Bulletin publishBulletin(String type, String typeDescribe, String title, String content, String user) {
        Bulletin b;
        synchronized (this) {
            b = addBulletin(type, typeDescribe, title, content, user);
        }
        notifyListeners(b);
        return b;
    }

    private Bulletin addBulletin(String type, String typeDescribe, String title, String content, String user) {
        PlatformData.Rec r = new PlatformData.Rec("bulletin");
        r.v.put("id", String.valueOf(nextBulletinId++));
        r.v.put("type", type);
        r.v.put("typeDescribe", typeDescribe);
        r.v.put("title", title);
        r.v.put("content", content == null ? "" : content);
        r.v.put("time", String.valueOf(System.currentTimeMillis()));
        r.v.put("user", user == null ? "" : user);
        Bulletin b = new Bulletin(r);
        bulletins.add(b);
        return b;
    }

    private void notifyListeners(Bulletin b) {
        for (BulletinListener l : listeners) {
            l.onBulletin(b);
        }
    }

    /** The verify code last issued for the user (what the platform would send by SMS/mail), or null. */
    public synchronized String issuedVerifyCode(String user) {
        return verifyCodes.get(user);
    }

    /** PTZ commands received so far, e.g. "start camera=101 command=1 param1=4 param2=600". */
    public synchronized List<String> ptzCommands() {
        return new ArrayList<String>(ptzCommands);
    }

    /** Device id given by /sys.do register to the user, or null. */
    public synchronized String pushDeviceOf(String user) {
        return pushDevices.get(user);
    }

    /** User whom /sys.do register gave the device id, or null (the XMPP push stand-in's login check). */
    public synchronized String userOfPushDevice(String deviceId) {
        for (Map.Entry<String, String> e : pushDevices.entrySet()) {
            if (e.getValue().equals(deviceId)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Whether the session is registered for MAG push (registerMag / sendDeviceId). */
    public synchronized boolean isMagRegistered(String sessionId) {
        return magRegistrations.containsKey(sessionId);
    }

    /** User name of a live session, or null. */
    public synchronized String userOfSession(String sessionId) {
        Session s = sessions.get(sessionId);
        // A session unused for longer than its life time has ended (as session() finds it).
        long life = Long.parseLong(settings.get("lifeTime")) * 1000L;
        return s == null || System.currentTimeMillis() - s.lastSeen > life ? null : s.user;
    }

    /** The form of the notice last posted (title, content, sendSMS, levelID, noticeLevel, expireDate), or null. */
    public synchronized Map<String, String> lastPostedNotice() {
        return lastPostedNotice == null ? null : new HashMap<String, String>(lastPostedNotice);
    }

    public synchronized List<Bulletin> bulletins() {
        return new ArrayList<Bulletin>(bulletins);
    }

    // ================================================================== HTTP plumbing

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"));
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (Map.Entry<String, String> e : parseForm(query).entrySet()) {
                    if (!form.containsKey(e.getKey())) {
                        form.put(e.getKey(), e.getValue());
                    }
                }
            }
            if (path.startsWith("/mobile/")) {
                Xml x;
                synchronized (this) {
                    x = mobile(path.substring("/mobile/".length()), form);
                }
                if (x == null) {
                    send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                } else {
                    send(ex, 200, "text/xml; charset=UTF-8", x.done().getBytes("UTF-8"));
                }
            } else if (path.equals("/sys.do")) {
                String answer;
                synchronized (this) {
                    answer = sysDo(form);
                }
                send(ex, 200, "text/plain; charset=UTF-8", answer.getBytes("UTF-8"));
            } else if (path.endsWith("/MapServer")) {
                send(ex, 200, "application/json; charset=UTF-8", mapService().getBytes("UTF-8"));
            } else if (path.startsWith("/gis/tiles/") && path.endsWith(".png")) {
                // Every path under /gis/tiles/ that ends in .png gets the same PNG bytes, whatever
                // level, row or column it names, while a real tile server answers each tile with
                // its own image.
                send(ex, 200, "image/png", tilePng);
            } else if (path.equals("/mag/download") && isAlarmPicture(form.get("ftpPath"))) {
                // Any path that matches an alarm's picture gets the same JPEG bytes, while a real
                // file server would return the file stored at that path.
                send(ex, 200, "image/jpeg", alarmJpg);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        } catch (Throwable t) {
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes("UTF-8"));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    /** Whether the path (as the MAG file server takes it, without the leading '/') is an alarm's picture. */
    private synchronized boolean isAlarmPicture(String ftpPath) {
        if (ftpPath == null) {
            return false;
        }
        for (Bulletin b : bulletins) {
            String pic = b.rec.s("picture");
            if (pic.length() > 0 && pic.replaceFirst("^/", "").equals(ftpPath.replaceFirst("^/", ""))) {
                return true;
            }
        }
        return false;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String v = pair.substring(eq + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                // not encoded: taken as it is
            }
            m.put(pair.substring(0, eq), v);
        }
        return m;
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** XML answer builder: <Response><Status/><Description/> ... </Response>. */
    static final class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>");

        Xml(int status, String description) {
            el("Status", status).el("Description", description);
        }

        Xml open(String name) {
            sb.append('<').append(name).append('>');
            return this;
        }

        Xml close(String name) {
            sb.append("</").append(name).append('>');
            return this;
        }

        Xml el(String name, Object value) {
            String t = String.valueOf(value == null ? "" : value);
            t = t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            sb.append('<').append(name).append('>').append(t).append("</").append(name).append('>');
            return this;
        }

        String done() {
            return sb.toString() + "</Response>";
        }
    }

    private static Xml fail(int status, String description) {
        return new Xml(status, description);
    }

    private static Xml ok() {
        return new Xml(OK, "OK");
    }

    // ================================================================== /mobile/<op>

    private Xml mobile(String op, Map<String, String> f) {
        if (op.equals("login")) {
            return login(f);
        }
        if (op.equals("getLineList")) {
            return lineList();
        }
        if (op.equals("getVerifyCode")) {
            return getVerifyCode(f);
        }
        if (op.equals("checkVerifyCode")) {
            return checkVerifyCode(f);
        }
        if (op.equals("updatePassword") && f.containsKey("verifyCode")) {
            return resetPassword(f);
        }
        if (op.equals("sendStartPTZCmd") || op.equals("sendStopPTZCmd")) {
            return ptz(op, f);
        }
        Session s = session(f.get("sessionID"));
        if (s == null) {
            return fail(SESSION, "session invalid");
        }
        PlatformData.Rec user = data.find("user", "name", s.user);
        if (op.equals("keepLive")) {
            return ok();
        } else if (op.equals("logout")) {
            sessions.remove(s.id);
            magRegistrations.remove(s.id);
            return ok();
        } else if (op.equals("updatePassword")) {
            return updatePassword(s, f);
        } else if (op.equals("getGISInitInfo")) {
            return gisInitInfo();
        } else if (op.equals("getPlayToken")) {
            return ok().open("Params").el("Token", Long.toHexString(random.nextLong())).close("Params");
        } else if (op.equals("getControlUnitList")) {
            return page(items("unit", "parent", f.get("controlUnitID")), f, new Writer() {
                public void write(Xml x, PlatformData.Rec r) {
                    x.el("ControlUnitID", r.s("id")).el("Name", r.s("name"));
                }
            });
        } else if (op.equals("getRegionListFromCtrlUnit") || op.equals("getRegionListFromRegion")) {
            List<PlatformData.Rec> l = op.endsWith("CtrlUnit") ? items("region", "unit", f.get("controlUnitID"))
                    : items("region", "region", f.get("regionID"));
            return page(l, f, new Writer() {
                public void write(Xml x, PlatformData.Rec r) {
                    x.el("RegionID", r.s("id")).el("Name", r.s("name"));
                }
            });
        } else if (op.equals("getCameraListFromCtrlUnit") || op.equals("getCameraListFromRegion")) {
            String parent = op.endsWith("CtrlUnit") ? "unit:" + f.get("controlUnitID") : "region:" + f.get("regionID");
            return page(items("camera", "parent", parent), f, cameraWriter(s));
        } else if (op.equals("getCollectedCameraList")) {
            List<PlatformData.Rec> l = new ArrayList<PlatformData.Rec>();
            for (String id : favouritesOf(s.user)) {
                PlatformData.Rec c = data.find("camera", "id", id);
                if (c != null) {
                    l.add(c);
                }
            }
            return page(l, f, cameraWriter(s));
        } else if (op.equals("getCameraInfoEx")) {
            PlatformData.Rec c = data.find("camera", "id", f.get("cameraID"));
            if (c == null) {
                return fail(NO_DATA, "camera does not exist");
            }
            Xml x = ok().open("Params");
            cameraWriter(s).write(x, c);
            return x.close("Params");
        } else if (op.equals("collectCamera") || op.equals("discollectCamera")) {
            String id = f.get("cameraID");
            if (data.find("camera", "id", id) == null) {
                return fail(NO_DATA, "camera does not exist");
            }
            boolean changed = op.equals("collectCamera") ? favouritesOf(s.user).add(id) : favouritesOf(s.user).remove(id);
            return changed ? ok() : fail(NOT_SUPPORTED, op.equals("collectCamera") ? "already collected" : "not collected");
        } else if (op.equals("getDeviceInfo")) {
            PlatformData.Rec d = data.find("device", "id", f.get("deviceID"));
            if (d == null) {
                return fail(NO_DATA, "device does not exist");
            }
            return ok().open("Params").el("LoginName", d.s("loginName")).el("LoginPsw", d.s("loginPsw")).close("Params");
        } else if (op.equals("getRealPlayURL")) {
            PlatformData.Rec c = data.find("camera", "id", f.get("cameraID"));
            if (c == null) {
                return fail(NO_DATA, "camera does not exist");
            }
            if (!c.b("online")) {
                return fail(NO_STREAM_SERVER, "no stream server for an offline camera");
            }
            String base = "rtsp://" + HOST + ":" + settings.get("magStreamPort") + "/camera/" + c.s("id");
            return ok().open("Params").el("Url1", base + "?stream=main").el("Url2", base + "?stream=sub").close("Params");
        } else if (op.equals("getPreviewDuration")) {
            int duration = user.i("previewDuration", 3600);
            return ok().el("PreviewAuthority", user.i("preview", 1)).el("PreviewDuration", duration);
        } else if (op.equals("registerMag") || op.equals("sendDeviceId")) {
            magRegistrations.put(s.id, f.get("deviceID") == null ? "" : f.get("deviceID"));
            return ok();
        } else if (op.equals("reLogoutMag")) {
            magRegistrations.remove(s.id);
            return ok();
        } else if (op.startsWith("getMsg") || op.startsWith("checkMsg") || op.startsWith("deleteMsg")
                || op.equals("getUnreadMsgCount") || op.equals("getAlarmMsgDetail")) {
            return messages(op, s, f);
        } else if (op.equals("postNotice")) {
            return postNotice(user, f);
        } else if (op.equals("getGISCameraList")) {
            return gisCameraList(f);
        } else if (op.equals("searchGisPointInRectangle")) {
            return searchGisPoints(f);
        } else if (op.equals("getDeviceGPSTrackInfoByIndex")) {
            return gpsTrack(s, f);
        } else if (op.equals("queryCameraRecord")) {
            return cameraRecords(f);
        }
        return fail(NOT_SUPPORTED, "unknown op " + op);
    }

    private Session session(String id) {
        Session s = id == null ? null : sessions.get(id);
        if (s == null) {
            return null;
        }
        long life = Long.parseLong(settings.get("lifeTime")) * 1000L;
        if (System.currentTimeMillis() - s.lastSeen > life) {
            sessions.remove(id);
            return null;
        }
        s.lastSeen = System.currentTimeMillis();
        return s;
    }

    // ---------------------------------------------------------------- login and account

    private Xml login(Map<String, String> f) {
        String name = f.get("userName");
        PlatformData.Rec u = data.find("user", "name", name);
        if (u == null) {
            return fail(USER_NOT_EXIST, "user does not exist");
        }
        // a platform of one kind has no login of the other kind: no platform answer (HTTP 404), as a server lacking the op gives
        boolean wantsNew = !f.containsKey("lineID");
        boolean userNew = u.s("platform").equals("new");
        if (wantsNew != userNew) {
            return null;
        }
        if (u.s("status").equals("frozen")) {
            return fail(FROZEN, "account frozen");
        }
        if (!passwordHash.get(name).equalsIgnoreCase(String.valueOf(f.get("password")))) {
            return fail(PASSWORD, "wrong password");
        }
        if (!wantsNew && data.find("line", "id", f.get("lineID")) == null) {
            return fail(LINE_NOT_EXIST, "line does not exist");
        }
        Session s = new Session(Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()), name, userNew);
        sessions.put(s.id, s);

        Xml x = ok().open("Params");
        x.el("SessionID", s.id).el("UserCapability", u.s("capability")).el("NewPlatform", userNew ? 1 : 0);
        PlatformData.Rec root = data.find("level", "id", u.s("rootLevel"));
        if (root != null) {
            x.open("RootNoticeLevel");
            level(x, root);
            x.close("RootNoticeLevel");
            x.open("NoticeLevelList");
            for (PlatformData.Rec l : descendants(root.s("id"))) {
                x.open("NoticeLevel");
                level(x, l);
                x.close("NoticeLevel");
            }
            x.close("NoticeLevelList");
        }
        x.el("ADUrl", settings.get("adUrl")).el("WebAppDefaultSel", settings.get("webAppDefaultSel"));
        x.open("UserInfo").el("UserName", name).el("Identity", u.s("identity")).close("UserInfo");
        x.open("MagServer");
        x.el("MagNotifyAddr", HOST).el("MagNotifyPort", settings.get("magNotifyPort"));
        x.el("MagFileSerAddr", HOST).el("MagFileSerPort", settings.get("magFilePort"));
        x.el("MagTalkAddr", HOST).el("MagTalkPort", settings.get("magTalkPort"));
        x.el("MagStreamSerAddr", HOST).el("MagStreamSerPort", settings.get("magStreamPort"));
        x.close("MagServer");
        x.el("LifeTime", settings.get("lifeTime")).el("Internet", settings.get("internet"));
        x.el("NoticeManage", u.s("noticeManage")).el("TokenVerify", settings.get("tokenVerify"));
        x.el("UserAuthority", u.s("userAuthority")).el("AppNetId", settings.get("appNetId"));
        return x.close("Params");
    }

    private static void level(Xml x, PlatformData.Rec l) {
        x.el("Id", l.s("id")).el("Name", l.s("name")).el("Privilege", l.s("privilege")).el("ParentId", l.s("parent"));
    }

    private List<PlatformData.Rec> descendants(String id) {
        List<PlatformData.Rec> out = new ArrayList<PlatformData.Rec>();
        for (PlatformData.Rec l : data.all("level")) {
            if (l.s("parent").equals(id)) {
                out.add(l);
                out.addAll(descendants(l.s("id")));
            }
        }
        return out;
    }

    private Xml lineList() {
        Xml x = ok().open("List");
        for (PlatformData.Rec l : data.all("line")) {
            x.open("Line").el("LineID", l.s("id")).el("LineName", l.s("name")).close("Line");
        }
        return x.close("List");
    }

    private Xml getVerifyCode(Map<String, String> f) {
        String name = f.get("userName");
        if (name == null || name.length() == 0 || "null".equals(name)) {
            return fail(PARAM, "user name missing");
        }
        if (data.find("user", "name", name) == null) {
            return fail(NO_DATA, "user does not exist");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        // The code is only kept here, where issuedVerifyCode reads it; no SMS or mail goes out, as
        // it would from the platform.
        verifyCodes.put(name, code);
        return ok();
    }

    private Xml checkVerifyCode(Map<String, String> f) {
        String code = verifyCodes.get(f.get("userName"));
        if (code == null || !code.equals(f.get("verifyCode"))) {
            return fail(PARAM, "verify code wrong or not issued");
        }
        return ok();
    }

    private Xml resetPassword(Map<String, String> f) {
        String name = f.get("userName");
        if (data.find("user", "name", name) == null) {
            return fail(NO_DATA, "user does not exist");
        }
        String code = verifyCodes.get(name);
        if (code == null || !code.equals(f.get("verifyCode"))) {
            return fail(PARAM, "verify code wrong or not issued");
        }
        String hash = f.get("newPassword");
        if (hash == null || hash.length() != 64) {
            return fail(PARAM, "new password missing");
        }
        passwordHash.put(name, hash.toLowerCase());
        verifyCodes.remove(name);
        return ok();
    }

    private Xml updatePassword(Session s, Map<String, String> f) {
        if (!passwordHash.get(s.user).equalsIgnoreCase(String.valueOf(f.get("oldPassword")))) {
            return fail(ORI_PASSWORD, "wrong original password");
        }
        String hash = f.get("newPassword");
        if (hash == null || hash.length() != 64) {
            return fail(PARAM, "new password missing");
        }
        passwordHash.put(s.user, hash.toLowerCase());
        return ok();
    }

    // ---------------------------------------------------------------- resources

    private interface Writer {
        void write(Xml x, PlatformData.Rec r);
    }

    private List<PlatformData.Rec> items(String kind, String key, String value) {
        List<PlatformData.Rec> out = new ArrayList<PlatformData.Rec>();
        for (PlatformData.Rec r : data.all(kind)) {
            if (r.s(key).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    /** One page (curPage 1-based, numPerPage items) of the list; an empty page is "no data". */
    private static Xml page(List<PlatformData.Rec> all, Map<String, String> f, Writer w) {
        int size;
        int page;
        try {
            size = Integer.parseInt(f.get("numPerPage"));
            page = Integer.parseInt(f.get("curPage"));
        } catch (Exception e) {
            return fail(PARAM, "paging parameters missing");
        }
        if (size <= 0 || page <= 0) {
            return fail(PARAM, "paging parameters invalid");
        }
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return fail(NO_DATA, "no data");
        }
        Xml x = ok().el("TotalNum", all.size()).open("List");
        for (PlatformData.Rec r : all.subList(from, Math.min(all.size(), from + size))) {
            x.open("Item");
            w.write(x, r);
            x.close("Item");
        }
        return x.close("List");
    }

    private Writer cameraWriter(final Session s) {
        return new Writer() {
            public void write(Xml x, PlatformData.Rec c) {
                x.el("ID", c.s("id")).el("Name", c.s("name")).el("Type", c.s("type"));
                x.el("PTZControl", c.s("ptz")).el("Online", c.s("online")).el("DeviceID", c.s("device"));
                x.el("RecordPos", c.s("recordPos")).el("UserCapability", c.s("capability"));
                x.el("AcsIP", HOST).el("AcsPort", port()).el("CascadeFlag", c.s("cascade"));
                x.el("CollectedFlag", favouritesOf(s.user).contains(c.s("id")) ? 1 : 0);
                x.el("GroupID", c.s("group")).el("ChannelNo", c.s("channel")).el("DeviceNetId", c.s("deviceNetId"));
                x.el("Latitude", c.s("lat")).el("Longitude", c.s("lng"));
            }
        };
    }

    private LinkedHashSet<String> favouritesOf(String user) {
        LinkedHashSet<String> f = favourites.get(user);
        if (f == null) {
            f = new LinkedHashSet<String>();
            favourites.put(user, f);
        }
        return f;
    }

    // ---------------------------------------------------------------- live

    private Xml ptz(String op, Map<String, String> f) {
        String sessionId = f.get("sessionID");
        if (sessionId == null || sessionId.length() == 0) {
            return fail(SESSION, "session missing");
        }
        String camera = f.get("cameraID");
        if (data.find("camera", "id", camera) == null) {
            return fail(NO_DATA, "camera does not exist");
        }
        StringBuilder sb = new StringBuilder(op.equals("sendStopPTZCmd") ? "stop" : "start");
        sb.append(" camera=").append(camera);
        for (String k : new String[] { "command", "param1", "param2", "param3", "param4" }) {
            if (f.containsKey(k)) {
                sb.append(' ').append(k).append('=').append(f.get(k));
            }
        }
        // The command is only logged as a line for ptzCommands and answered OK; no camera moves,
        // as one would on a real platform.
        ptzCommands.add(sb.toString());
        return ok();
    }

    // ---------------------------------------------------------------- messages

    private Set<String> setOf(Map<String, Set<String>> m, String user) {
        Set<String> s = m.get(user);
        if (s == null) {
            s = new HashSet<String>();
            m.put(user, s);
        }
        return s;
    }

    /** The user's messages of a type (null = all), newest first. */
    private List<Bulletin> visible(String user, String type) {
        List<Bulletin> out = new ArrayList<Bulletin>();
        Set<String> deleted = setOf(deletedIds, user);
        for (Bulletin b : bulletins) {
            if ((b.user.length() == 0 || b.user.equals(user)) && !deleted.contains(b.id)
                    && (type == null || b.type.equals(type))) {
                out.add(b);
            }
        }
        Collections.sort(out, new Comparator<Bulletin>() {
            public int compare(Bulletin a, Bulletin b) {
                if (a.createTime != b.createTime) {
                    return a.createTime > b.createTime ? -1 : 1;
                }
                return b.id.compareTo(a.id);
            }
        });
        return out;
    }

    private Bulletin byId(String user, String id) {
        for (Bulletin b : visible(user, null)) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    private Xml messages(String op, Session s, Map<String, String> f) {
        String type = f.get("type");
        int num = 10;
        if (f.get("num") != null) {
            num = Integer.parseInt(f.get("num"));
        }
        Set<String> read = setOf(readIds, s.user);
        if (op.equals("getUnreadMsgCount")) {
            Xml x = ok().open("Params");
            int total = 0;
            for (String t : MSG_TYPES) {
                int n = 0;
                for (Bulletin b : visible(s.user, t)) {
                    if (!read.contains(b.id)) {
                        n++;
                    }
                }
                total += n;
                x.el(t.substring(0, 1).toLowerCase() + "mCount", n);
            }
            return x.el("TotalCount", total).close("Params");
        }
        if (op.equals("getMsgList")) {
            List<Bulletin> l = new ArrayList<Bulletin>();
            for (String t : MSG_TYPES) {
                List<Bulletin> ofType = visible(s.user, t);
                l.addAll(ofType.subList(0, Math.min(num, ofType.size())));
            }
            return list(sortNewest(l), s, false);
        }
        if (op.equals("getMsgDetailList")) {
            if (type == null || type.length() == 0) {
                return fail(PARAM, "type missing");
            }
            List<Bulletin> l = visible(s.user, type);
            return list(l.subList(0, Math.min(num, l.size())), s, true);
        }
        if (op.equals("getMsgHistoryList") || op.equals("getMsgDetailHistoryList")) {
            List<Bulletin> l = visible(s.user, type);
            int at = -1;
            for (int k = 0; k < l.size(); k++) {
                if (l.get(k).id.equals(f.get("bulletinID"))) {
                    at = k;
                }
            }
            if (at < 0) {
                return fail(PARAM, "message does not exist");
            }
            List<Bulletin> older = l.subList(at + 1, Math.min(l.size(), at + 1 + num));
            return list(older, s, op.equals("getMsgDetailHistoryList"));
        }
        if (op.equals("checkMsgByType") || op.equals("deleteMsgByType")) {
            for (Bulletin b : visible(s.user, type)) {
                (op.startsWith("check") ? read : setOf(deletedIds, s.user)).add(b.id);
            }
            return ok();
        }
        Bulletin b = byId(s.user, f.get("bulletinID"));
        if (b == null) {
            return fail(NO_DATA, "message does not exist");
        }
        if (op.equals("checkMsgByID")) {
            read.add(b.id);
            return ok();
        }
        if (op.equals("deleteMsgByID")) {
            setOf(deletedIds, s.user).add(b.id);
            return ok();
        }
        Xml x = ok().open("Params");
        bulletin(x, b, s, true);
        if (op.equals("getAlarmMsgDetail")) {
            if (!b.type.equals("AM")) {
                return fail(NO_DATA, "not an alarm");
            }
            double scale = s.newPlatform ? 1 : 360000;
            x.el("CameraID", b.rec.s("camera"));
            x.el("Latitude", b.rec.v.containsKey("lat") ? String.valueOf(b.rec.d("lat") * scale) : "0");
            x.el("Longitude", b.rec.v.containsKey("lng") ? String.valueOf(b.rec.d("lng") * scale) : "0");
            x.el("PictureUrl", b.rec.s("picture").length() == 0 ? "" : "ftp://" + HOST + b.rec.s("picture"));
        }
        return x.close("Params");
    }

    private static List<Bulletin> sortNewest(List<Bulletin> l) {
        Collections.sort(l, new Comparator<Bulletin>() {
            public int compare(Bulletin a, Bulletin b) {
                return a.createTime == b.createTime ? 0 : (a.createTime > b.createTime ? -1 : 1);
            }
        });
        return l;
    }

    private Xml list(List<Bulletin> l, Session s, boolean withContent) {
        if (l.isEmpty()) {
            return fail(NO_DATA, "no data");
        }
        Xml x = ok().open("List");
        for (Bulletin b : l) {
            x.open("Item");
            bulletin(x, b, s, withContent);
            x.close("Item");
        }
        return x.close("List");
    }

    private void bulletin(Xml x, Bulletin b, Session s, boolean withContent) {
        x.el("Id", b.id).el("Type", b.type).el("TypeDescribe", b.typeDescribe).el("Title", b.title);
        x.el("Checked", setOf(readIds, s.user).contains(b.id) ? 1 : 0).el("CreateTime", b.createTime);
        if (withContent) {
            x.el("Content", b.content);
        }
    }

    private Xml postNotice(PlatformData.Rec user, Map<String, String> f) {
        if (user.i("noticeManage", 0) != 1) {
            return fail(NOT_SUPPORTED, "the user may not publish notices");
        }
        String title = f.get("title");
        String content = f.get("content");
        if (title == null || title.trim().length() == 0 || "null".equals(title) || content == null
                || "null".equals(content)) {
            return fail(PARAM, "title or content missing");
        }
        String expire = f.get("expireDate");
        if (expire == null || !expire.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return fail(PARAM, "expire date invalid");
        }
        String levels = f.get("levelID");
        if (levels != null && !levels.equals("null") && levels.length() > 0) {
            for (String id : levels.split(",")) {
                PlatformData.Rec l = data.find("level", "id", id.trim());
                if (l == null) {
                    return fail(PARAM, "notice level " + id + " does not exist");
                }
            }
        }
        lastPostedNotice = new HashMap<String, String>(f);
        final Bulletin b = addBulletin("PM", "Platform notice", title, content, "");
        // Listeners (push) are told outside the platform's lock, on their own thread.
        pool.execute(new Runnable() {
            public void run() {
                notifyListeners(b);
            }
        });
        return ok();
    }

    // ---------------------------------------------------------------- map

    private Xml gisInitInfo() {
        PlatformData.Rec g = data.first("gis");
        Xml x = ok().open("Params").el("MapType", g.s("mapType"));
        x.open("GovMap").el("MapUrl", g.s("mapUrl"));
        x.open("InitRange").el("xMin", g.s("xMin")).el("yMin", g.s("yMin")).el("xMax", g.s("xMax"))
                .el("yMax", g.s("yMax")).close("InitRange");
        x.close("GovMap");
        x.open("SdkGIS").el("MapType", g.s("onlineMapType")).el("InitLat", g.s("initLat"))
                .el("InitLng", g.s("initLng")).close("SdkGIS");
        return x.close("Params");
    }

    private String mapService() {
        PlatformData.Rec t = data.first("tiles");
        StringBuilder scale = new StringBuilder();
        StringBuilder res = new StringBuilder();
        for (String lv : t.s("levels").split(",")) {
            String[] p = lv.split(":");
            scale.append(scale.length() == 0 ? "" : ",").append(p[0]);
            res.append(res.length() == 0 ? "" : ",").append(p[1]);
        }
        return "{\"tileInfo\":{\"tiledServer\":\"http://" + HOST + ":" + httpPort() + "/gis/tiles\","
                + "\"origin\":{\"x\":" + t.s("originX") + ",\"y\":" + t.s("originY") + "},"
                + "\"scale\":[" + scale + "],\"res\":[" + res + "],\"dpi\":" + t.s("dpi") + ","
                + "\"rows\":" + t.s("rows") + ",\"cols\":" + t.s("cols") + "}}";
    }

    private List<PlatformData.Rec> placedCameras() {
        List<PlatformData.Rec> out = new ArrayList<PlatformData.Rec>();
        for (PlatformData.Rec c : data.all("camera")) {
            if (c.s("lat").length() > 0 && c.s("lng").length() > 0) {
                out.add(c);
            }
        }
        return out;
    }

    private Xml gisCameraList(Map<String, String> f) {
        return page(placedCameras(), f, new Writer() {
            public void write(Xml x, PlatformData.Rec c) {
                PlatformData.Rec d = data.find("device", "id", c.s("device"));
                x.el("Latitude", Math.round(c.d("lat") * 360000)).el("Longitude", Math.round(c.d("lng") * 360000));
                x.el("DeviceID", c.s("device")).el("DeviceName", d == null ? "" : d.s("name"));
                x.el("CameraID", c.s("id")).el("Name", c.s("name")).el("Type", c.s("type")).el("PointType", 1);
                x.el("Online", c.s("online")).el("UserCapability", c.s("capability"));
            }
        });
    }

    /** Cameras (point type 1) and GPS devices at their last fix (point type 5) inside the rectangle. */
    private Xml searchGisPoints(Map<String, String> f) {
        double xMin;
        double xMax;
        double yMin;
        double yMax;
        try {
            xMin = Double.parseDouble(f.get("xMin"));
            xMax = Double.parseDouble(f.get("xMax"));
            yMin = Double.parseDouble(f.get("yMin"));
            yMax = Double.parseDouble(f.get("yMax"));
        } catch (Exception e) {
            return fail(PARAM, "rectangle invalid");
        }
        String key = f.get("key") == null ? "" : f.get("key");
        Set<String> types = new HashSet<String>();
        for (String t : String.valueOf(f.get("types")).split(",")) {
            types.add(t.trim());
        }
        List<PlatformData.Rec> points = new ArrayList<PlatformData.Rec>();
        for (PlatformData.Rec c : placedCameras()) {
            PlatformData.Rec p = new PlatformData.Rec("point");
            PlatformData.Rec d = data.find("device", "id", c.s("device"));
            p.v.put("lat", c.s("lat"));
            p.v.put("lng", c.s("lng"));
            p.v.put("device", c.s("device"));
            p.v.put("deviceName", d == null ? "" : d.s("name"));
            p.v.put("id", c.s("id"));
            p.v.put("name", c.s("name"));
            p.v.put("monitorType", c.s("type"));
            p.v.put("pointType", "1");
            p.v.put("online", c.s("online"));
            p.v.put("capability", c.s("capability"));
            points.add(p);
        }
        Map<String, PlatformData.Rec> lastFix = new LinkedHashMap<String, PlatformData.Rec>();
        for (PlatformData.Rec g : data.all("gps")) {
            PlatformData.Rec prev = lastFix.get(g.s("device"));
            if (prev == null || g.l("time") > prev.l("time")) {
                lastFix.put(g.s("device"), g);
            }
        }
        for (PlatformData.Rec g : lastFix.values()) {
            PlatformData.Rec d = data.find("device", "id", g.s("device"));
            PlatformData.Rec p = new PlatformData.Rec("point");
            p.v.put("lat", g.s("lat"));
            p.v.put("lng", g.s("lng"));
            p.v.put("device", g.s("device"));
            p.v.put("deviceName", d == null ? "" : d.s("name"));
            p.v.put("id", g.s("device"));
            p.v.put("name", d == null ? g.s("device") : d.s("name"));
            p.v.put("monitorType", "0");
            p.v.put("pointType", "5");
            p.v.put("online", "1");
            p.v.put("capability", "");
            points.add(p);
        }
        List<PlatformData.Rec> hits = new ArrayList<PlatformData.Rec>();
        for (PlatformData.Rec p : points) {
            double lng = p.d("lng");
            double lat = p.d("lat");
            if (lng >= xMin && lng <= xMax && lat >= yMin && lat <= yMax && types.contains(p.s("pointType"))
                    && p.s("name").contains(key)) {
                hits.add(p);
            }
        }
        return page(hits, f, new Writer() {
            public void write(Xml x, PlatformData.Rec p) {
                x.el("Latitude", p.s("lat")).el("Longitude", p.s("lng")).el("DeviceID", p.s("device"));
                x.el("DeviceName", p.s("deviceName")).el("ObjectId", p.s("id")).el("ObjectName", p.s("name"));
                x.el("MonitorType", p.s("monitorType")).el("PointType", p.s("pointType"));
                x.el("Online", p.s("online")).el("UserCapability", p.s("capability"));
            }
        });
    }

    private static long parseTime(String t) {
        if (t == null) {
            throw new IllegalArgumentException("time missing");
        }
        t = t.trim();
        if (t.matches("\\d{10,}")) {
            return Long.parseLong(t);
        }
        for (String fmt : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm",
                "yyyyMMddHHmmss", "yyyy-MM-dd" }) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(fmt);
                df.setLenient(false);
                return df.parse(t).getTime();
            } catch (Exception e) {
                // try the next form
            }
        }
        throw new IllegalArgumentException("time invalid: " + t);
    }

    private Xml gpsTrack(final Session s, Map<String, String> f) {
        long begin;
        long end;
        int size;
        int page;
        try {
            begin = parseTime(f.get("beginTime"));
            end = parseTime(f.get("endTime"));
            size = Integer.parseInt(f.get("numPerPage"));
            page = Integer.parseInt(f.get("curPage"));
        } catch (Exception e) {
            return fail(PARAM, String.valueOf(e.getMessage()));
        }
        List<PlatformData.Rec> pts = new ArrayList<PlatformData.Rec>();
        for (PlatformData.Rec g : data.all("gps")) {
            if (g.s("device").equals(f.get("deviceID")) && g.l("time") >= begin && g.l("time") <= end) {
                pts.add(g);
            }
        }
        int from = (page - 1) * size;
        if (size <= 0 || page <= 0 || from >= pts.size()) {
            return fail(NO_DATA, "no track points");
        }
        List<PlatformData.Rec> part = pts.subList(from, Math.min(pts.size(), from + size));
        // The old platform gives coordinates in hundredths of an hour-degree (degrees * 0.36).
        double scale = s.newPlatform ? 1 : 0.36;
        Xml x = ok().open("Params").el("TotalNum", pts.size()).el("RealBackNum", part.size()).open("GpsTrackList");
        for (PlatformData.Rec g : part) {
            x.open("Point").el("DeviceID", g.s("device"));
            x.el("Latitude", String.valueOf(g.d("lat") * scale)).el("Longitude", String.valueOf(g.d("lng") * scale));
            x.el("Direction", g.s("direction")).el("Speed", g.s("speed")).el("GpsTime", g.s("time"));
            x.close("Point");
        }
        return x.close("GpsTrackList").close("Params");
    }

    // ================================================================== recordings

    /**
     * The camera's recordings on one storage medium within [beginTime, endTime], none later than
     * now. A "recording" record either repeats every day (from/to, time of day in the local zone)
     * or is one span (begin/end, ms). The play address covers the first to the last span found.
     */
    private Xml cameraRecords(Map<String, String> f) {
        long begin;
        long end;
        try {
            begin = parseTime(f.get("beginTime"));
            end = Math.min(parseTime(f.get("endTime")), System.currentTimeMillis());
        } catch (Exception e) {
            return fail(PARAM, String.valueOf(e.getMessage()));
        }
        PlatformData.Rec c = data.find("camera", "id", f.get("cameraID"));
        if (c == null) {
            return fail(NO_DATA, "camera does not exist");
        }
        String medium = String.valueOf(f.get("recordPos")).trim();
        if (!java.util.Arrays.asList(c.s("recordPos").split(",")).contains(medium)) {
            return fail(PARAM, "the camera records on no medium " + medium);
        }
        List<long[]> spans = new ArrayList<long[]>();
        for (PlatformData.Rec r : data.all("recording")) {
            if (!r.s("camera").equals(c.s("id")) || !r.s("medium").equals(medium)) {
                continue;
            }
            if (r.s("from").length() > 0) {
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.setTimeInMillis(begin);
                day.set(java.util.Calendar.HOUR_OF_DAY, 0);
                day.set(java.util.Calendar.MINUTE, 0);
                day.set(java.util.Calendar.SECOND, 0);
                day.set(java.util.Calendar.MILLISECOND, 0);
                for (; day.getTimeInMillis() <= end; day.add(java.util.Calendar.DATE, 1)) {
                    addSpan(spans, day.getTimeInMillis() + timeOfDay(r.s("from")),
                            day.getTimeInMillis() + timeOfDay(r.s("to")), begin, end);
                }
            } else {
                addSpan(spans, r.l("begin"), r.l("end"), begin, end);
            }
        }
        if (spans.isEmpty()) {
            return fail(NO_DATA, "no recordings");
        }
        Collections.sort(spans, new Comparator<long[]>() {
            public int compare(long[] a, long[] b) {
                return a[0] < b[0] ? -1 : (a[0] > b[0] ? 1 : 0);
            }
        });
        long first = spans.get(0)[0];
        long last = first;
        for (long[] span : spans) {
            last = Math.max(last, span[1]);
        }
        String url = "rtsp://" + HOST + ":" + settings.get("magStreamPort") + "/playback/" + c.s("id") + "?recordPos="
                + medium + "&begin=" + first + "&end=" + last;
        Xml x = ok().open("Params").el("PlayUrl", url).open("SegmentList");
        for (long[] span : spans) {
            x.open("Segment").el("BeginTime", span[0]).el("EndTime", span[1]).close("Segment");
        }
        return x.close("SegmentList").close("Params");
    }

    private static void addSpan(List<long[]> spans, long from, long to, long begin, long end) {
        from = Math.max(from, begin);
        to = Math.min(to, end);
        if (to > from) {
            spans.add(new long[] { from, to });
        }
    }

    /** "HH:mm:ss" as ms after midnight. */
    private static long timeOfDay(String t) {
        String[] p = t.trim().split(":");
        return ((Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 1000L;
    }

    // ================================================================== /sys.do (push registration)

    /** Comma-separated answers: first field 1 = success, then the value. */
    private String sysDo(Map<String, String> f) {
        String action = f.get("action");
        String user = f.get("username");
        if (action == null || user == null || user.length() == 0) {
            return "101";
        }
        if (data.find("user", "name", user) == null) {
            return "2,user does not exist";
        }
        if (action.equals("register")) {
            String mac = f.get("mac");
            if (mac == null || mac.length() == 0 || f.get("apptype") == null) {
                return "101";
            }
            String deviceId = "dev" + sha256(user + "/" + mac).substring(0, 16);
            pushDevices.put(user, deviceId);
            return "1," + deviceId;
        }
        if (action.equals("pushserveraddr")) {
            String dev = pushDevices.get(user);
            if (dev == null || !dev.equals(f.get("deviceid"))) {
                return "2,device not registered";
            }
            return "1," + HOST + ":" + settings.get("pushPort");
        }
        if (action.equals("logout")) {
            String dev = pushDevices.get(user);
            if (dev != null && dev.equals(f.get("deviceid"))) {
                pushDevices.remove(user);
            }
            return "1";
        }
        return "101";
    }
}
