/*
 * Wraps android.util.Log so all five levels log under the tag "tag" and go quiet together when
 * flag is false.
 */
package com.valneto.shop.UnlessBusiness.Utils;

import android.util.Log;

public class Logs {
	private static String TAG = "tag";
	/**
	 * Setting this to false silences every method at once.
	 */
	private static boolean flag = true;
	public static void v(String info){
		if(flag){
			Log.v(TAG, info);
		}
	}
	
	public static void d(String info){
		if(flag){
			Log.d(TAG, info);
		}
	}
	
	public static void i(String info){
		if(flag){
			Log.i(TAG, info);
		}
	}
	
	public static void w(String info){
		if(flag){
			Log.w(TAG, info);
		}
	};
	
	public static void e(String info){
		if(flag){
			Log.e(TAG, info);
		}
	}
}
