/*
 * Thin static wrappers for a short Toast and for a message-only ProgressDialog; the dialog is
 * returned unshown, so the caller decides when to show and dismiss it.
 */
package com.jalralio.androidsdk.tw.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中弹窗与提示
 */
public class WXCustomProgressDialog {

	/** 创建（不显示）一个带文字的加载弹窗 */
	public static ProgressDialog createDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		return dialog;
	}

	public static void Toast(Context context, String msg) {
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}
}
