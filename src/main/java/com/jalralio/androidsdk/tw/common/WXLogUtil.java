/*
 * Forwards debug and info messages to android.util.Log with the caller's tag unchanged.
 */
package com.jalralio.androidsdk.tw.common;

import android.util.Log;

/**
 * 日志工具
 */
public class WXLogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
