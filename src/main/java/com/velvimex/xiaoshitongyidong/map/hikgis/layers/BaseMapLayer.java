/*
 * Provides a tiled map layer whose tile scheme comes from a ServiceInfo and whose tiles are
 * downloaded from a tile URL prefix. The base layer calls initLayer, which builds and installs the
 * TileInfo before the superclass initializes. It then calls getTile for each tile it needs.
 * getTile turns level, column and row into a path under the prefix and downloads the bytes over
 * HTTP or HTTPS, returning null when a download fails.
 */
package com.velvimex.xiaoshitongyidong.map.hikgis.layers;

import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.core.geometry.Point;
import com.velvimex.xiaoshitongyidong.base.util.StreamUtils;
import com.velvimex.xiaoshitongyidong.map.hikgis.module.Origin;
import com.velvimex.xiaoshitongyidong.map.hikgis.module.ServiceInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class BaseMapLayer extends ArcGISTiledMapServiceLayer 
{
	private static final String TAG = "BaseMapLayer";
	/**
	 * getTileURL adds its own "/" after this prefix.
	 */
	private String mTileUrl = "";
	private TileInfo mTileInfo = null;
	/**
	 * Source of the tile scheme; when null, buildTileInfo leaves the tile info unset.
	 */
	private ServiceInfo mServiceInfo = null;
	
	public BaseMapLayer(String url, String tileUrl, ServiceInfo serviceInfo)
	{
		super(url);
		mTileUrl = tileUrl;
		mServiceInfo = serviceInfo;
	}

	
	@Override
	protected void initLayer() 
	{
		// The tile info must be set before super.initLayer runs so the base layer initializes with
		// this scheme. Any exception from the superclass is printed and swallowed, so an
		// initialization failure does not reach the caller.
		buildTileInfo();
		try 
		{
			super.initLayer();
		} 
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}
	
	@Override
	protected byte[] getTile(int level, int col, int row)
			throws Exception 
	{
		// Only URL construction can throw here; download failures come back as a null array from
		// getTileData.
		URL tileUrl = new URL(getTileURL(level, col, row));
		return getTileData(tileUrl);
	}
	
	private void buildTileInfo()
	{
		if (mServiceInfo != null)
		{
			// A null origin is passed through as a null Point.
			Origin tempOrigin = mServiceInfo.getTileInfo().getOrigin();
			Point origin = null;
			if(tempOrigin != null)
			{
				origin = new Point(tempOrigin.getX(), tempOrigin.getY());
			}

			double[] scale = mServiceInfo.getTileInfo().getScale();
			double[] res = mServiceInfo.getTileInfo().getRes();
			double dpi = mServiceInfo.getTileInfo().getDpi();
			int tileWidth = mServiceInfo.getTileInfo().getRows();
			int tileHeight= mServiceInfo.getTileInfo().getCols();
	
			// Scales and resolutions are passed as the service gives them; dpi is truncated to
			// int, so 96.7 becomes 96.
			mTileInfo = new TileInfo(origin, 
									 scale, 
									 res, 
									 1, 
									 (int)dpi, 
									 tileWidth, 
									 tileHeight);
			this.setTileInfo(mTileInfo);
		}
	}
	
	private byte[] getTileData(URL tileUrl) 
	{
		byte[] array = null;
		
		// Only the protocol http, in any case, takes this branch. Every other protocol goes to the
		// HTTPS branch, where a connection that is not an HttpsURLConnection fails the cast and
		// yields null.
		if (tileUrl.getProtocol().equalsIgnoreCase("http"))
		{
			HttpURLConnection httpConn = null;
			BufferedInputStream in = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try 
			{
				byte[] buffer = new byte[1024];
				// No response code is checked here; an error status makes getInputStream throw,
				// the exception is printed and null is returned.
				httpConn = (HttpURLConnection) tileUrl.openConnection();
				httpConn.connect();
				in = new BufferedInputStream(httpConn.getInputStream());
				int length = -1;
				// Copies in 1024-byte chunks until read reports end of stream with -1.
				while ((length = in.read(buffer)) > 0) 
				{
					out.write(buffer, 0, length);
				}
				array = out.toByteArray();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			} 
			finally
			{
				if(httpConn != null)
				{
					httpConn.disconnect();
				}
				StreamUtils.closeStream(in);
				StreamUtils.closeStream(out);
			}
		}
		else
		{
			HttpsURLConnection httpsConn = null;
			BufferedInputStream in = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try
			{
				URL url = tileUrl;
				//根据URL对象打开链接
			    httpsConn = (HttpsURLConnection) url.openConnection();
			    trustAllHosts(httpsConn);
			    httpsConn.setHostnameVerifier(DO_NOT_VERIFY);
			    // 设置超时时间
			    httpsConn.setConnectTimeout(10000);
			    httpsConn.setReadTimeout(10000);
			    httpsConn.setDoInput(true);
			    httpsConn.setRequestMethod("GET");
			    //设置请求头消息
			    httpsConn.setRequestProperty("Content-type", "text/xml; charset=utf-8");
			    // Any status but 200 is turned into an IOException, so redirects and errors alike
			    // give a null tile.
			    if(httpsConn.getResponseCode() == 200)
			    {
		            in = new BufferedInputStream(httpsConn.getInputStream());
			    }
			    else
			    {
		            throw new IOException("Unexpected response code " + httpsConn.getResponseCode());
			    }
			    int length = -1;
				byte[] buffer = new byte[1024];
				while ((length = in.read(buffer)) > 0) 
				{
					out.write(buffer, 0, length);
				}
				array = out.toByteArray();
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (httpsConn != null)
				{
					httpsConn.disconnect();
				}
				StreamUtils.closeStream(in);
				StreamUtils.closeStream(out);
			}
		}
		// Null after any failure in either branch, otherwise the full response body.
		return array;
	}

	private String getTileURL(int level, int col, int row) 
	{
		// Builds prefix/L../R......../C.........png: the level in decimal padded to 2 digits, then
		// the row and column in lowercase hex padded to 8, with the row before the column. For
		// level 3, row 26, col 255 this gives prefix + "/L03/R0000001a/C000000ff.png".
		String url = mTileUrl + "/" + "L" + padString(String.valueOf(level), 2, "0")
				             + "/" + "R" + padString(Integer.toHexString(row), 8, "0")
                             + "/" + "C" + padString(Integer.toHexString(col), 8, "0")
                             + ".png";
		return url;
	}
	
	//返回一个字符串，将str这个字符串前面补上填充字符，直到长度达到size
	private String padString(String str, int size, String padChar)
	{
		// Strings already at or over size come back unchanged, so level 123 stays "123".
		while (str.length() < size)
		{
			str = padChar + str;
		}
		
		return str;
	}
	
	final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier()
	{
		public boolean verify(String hostname, SSLSession session)
		{
			return true;
		}
	};

    /**
     * Trust every server on this connection only - don't check for any certificate
     */
    private void trustAllHosts(HttpsURLConnection conn) {
        // Create a trust manager that does not validate certificate chains
        final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new java.security.cert.X509Certificate[]{};
            }
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }
        
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }
        }
        };
    
        // Install the all-trusting trust manager on this connection
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            conn.setSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
