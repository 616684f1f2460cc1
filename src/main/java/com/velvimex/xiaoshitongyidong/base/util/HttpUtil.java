package com.velvimex.xiaoshitongyidong.base.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Posts form bodies over HTTPS to the platform's servers (push access server). The platform
 * servers are addressed by IP and use their own self-signed certificates, so this poster accepts
 * the server's certificate and host name as the platform's other HTTPS calls do. Only used for
 * the address the user configured.
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;

    private static HttpUtil mInstance = null;

    private SSLSocketFactory mSocketFactory = null;

    private final HostnameVerifier mHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    private HttpUtil() {
        try {
            TrustManager[] trustManagers = new TrustManager[] { new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            } };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            mSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            CLog.e(TAG, "HttpUtil init ssl:" + e);
        }
    }

    /** The one poster of the app; the context is not needed to post. */
    public static synchronized HttpUtil getInstace(Context context) {
        if (mInstance == null) {
            mInstance = new HttpUtil();
        }
        return mInstance;
    }

    /**
     * POSTs formBody (application/x-www-form-urlencoded, sent as given) to url and returns the
     * answer's body; "" when the request fails or the status is not 200. Blocks: call it off the
     * main thread.
     */
    public String httpsPostRequest(String url, String formBody) {
        if (url == null || url.equals("")) {
            return "";
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn instanceof HttpsURLConnection && mSocketFactory != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(mSocketFactory);
                ((HttpsURLConnection) conn).setHostnameVerifier(mHostnameVerifier);
            }
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = (formBody == null ? "" : formBody).getBytes("UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream os = conn.getOutputStream();
            try {
                os.write(body);
            } finally {
                os.close();
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                CLog.e(TAG, "httpsPostRequest status:" + status + " url:" + url);
                return "";
            }
            InputStream is = conn.getInputStream();
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                return new String(bos.toByteArray(), "UTF-8");
            } finally {
                is.close();
            }
        } catch (Exception e) {
            CLog.e(TAG, "httpsPostRequest:" + e + " url:" + url);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
