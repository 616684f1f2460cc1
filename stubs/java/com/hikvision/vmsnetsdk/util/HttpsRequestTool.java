// Stands in for the platform SDK's HTTPS transport: a form POST that accepts the server's
// self-signed certificate, as the app's own HTTPS helper does.
package com.hikvision.vmsnetsdk.util;

import com.hikvision.vmsnetsdk.CNetSDKLog;
import com.hikvision.vmsnetsdk.util.intf.IRequestTool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpsRequestTool implements IRequestTool {

    private static final String TAG = "HttpsRequestTool";

    /** Connect and read time-out in milliseconds. */
    public static final int TIMEOUT_MS = 15000;

    private static SSLSocketFactory sFactory;

    /** Whether the calling thread's last failed post ran out of time (rather than no connection). */
    private static final ThreadLocal<Boolean> sTimedOut = new ThreadLocal<Boolean>();

    public static boolean lastFailureWasTimeout() {
        return Boolean.TRUE.equals(sTimedOut.get());
    }

    private static synchronized SSLSocketFactory factory() throws Exception {
        if (sFactory == null) {
            TrustManager[] trustAll = new TrustManager[] { new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            } };
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, trustAll, new java.security.SecureRandom());
            sFactory = ctx.getSocketFactory();
        }
        return sFactory;
    }

    @Override
    public String post(String url, String formBody) {
        HttpURLConnection conn = null;
        sTimedOut.set(Boolean.FALSE);
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) conn;
                https.setSSLSocketFactory(factory());
                https.setHostnameVerifier(new HostnameVerifier() {
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
            }
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = (formBody == null ? "" : formBody).getBytes("UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int http = conn.getResponseCode();
            InputStream in = http >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            sTimedOut.set(Boolean.valueOf(e instanceof java.net.SocketTimeoutException));
            CNetSDKLog.e(TAG, "post " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
