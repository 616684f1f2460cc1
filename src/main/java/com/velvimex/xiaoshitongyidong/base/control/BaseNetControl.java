/*
 * Reports whether the device has an active network that is available, returning false when either
 * the connectivity service or the active network info is missing.
 */
package com.velvimex.xiaoshitongyidong.base.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BaseNetControl {
	
	public boolean isNetworkAvailable(Context context) {

		ConnectivityManager con = ( ConnectivityManager ) context
						.getSystemService( Context.CONNECTIVITY_SERVICE );
		if ( con != null ) {
			NetworkInfo info = con.getActiveNetworkInfo();
			if ( info != null ) {
				return info.isAvailable();
			}
		}
		return false;
	}

}
