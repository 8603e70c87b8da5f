/*
 * Static helpers shared across the SDK: network checks, a one-button alert, and building or
 * parsing URL query strings. splice builds the outgoing query for WXRequest, and parseUrl reads
 * the callback URL in the web payment dialog.
 */
package com.jalralio.androidsdk.tw.common;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.net.URLEncoder;

/**
 * 公共方法：网络状态、提示框、请求参数拼接与解析
 */
public class WXCommon {

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check makes
		// that case report false.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public static void alert(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("系统提示").setMessage(msg).setPositiveButton("确定", null).show();
	}

	/**
	 * 公共参数 k=v&k=v，接在以 ? 结尾的地址后面
	 */
	public static String getParameter(Context context) {
		// Drops the leading ? that splice puts before the first pair, so ?site=1&aid=2 becomes
		// site=1&aid=2.
		return splice(new WXRequest(context).getParamBundle()).substring(1);
	}

	/**
	 * 把 Bundle 拼成 URL 编码的 ?k=v&k=v
	 */
	@SuppressWarnings("deprecation")
	public static String splice(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			// The first pair gets ? and every later one gets &, so {a=1, b="x y"} gives
			// ?a=1&b=x+y. A null value is sent as an empty string, keys are appended as they are,
			// and Bundle key order is not guaranteed.
			sb.append(sb.length() == 0 ? "?" : "&").append(key).append("=")
					.append(URLEncoder.encode(value == null ? "" : value.toString()));
		}
		return sb.toString();
	}

	/**
	 * 把回调地址（如 http://androidcallback?error_code=0&order_id=1）的参数取成 Bundle，值不解码
	 */
	public static Bundle parseUrl(String url) {
		Bundle bundle = new Bundle();
		int start = url.indexOf('?');
		if (start < 0) {
			return bundle;
		}
		for (String pair : url.substring(start + 1).split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 skips pairs without = and pairs with an empty key, so ?error_code=0&x yields
			// only error_code="0".
			if (eq > 0) {
				bundle.putString(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return bundle;
	}
}
