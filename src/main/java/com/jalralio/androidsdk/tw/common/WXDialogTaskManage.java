/*
 * Singleton registry of open dialogs keyed by tag. Screens register a dialog when they show it,
 * and closeAllDialog dismisses every registered dialog after login or payment finishes, then
 * empties the map.
 */
package com.jalralio.androidsdk.tw.common;

import android.app.Dialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹窗管理（单例）：记录打开的弹窗，支付结束时一起关闭
 */
public class WXDialogTaskManage {
	private static WXDialogTaskManage instance = null;
	private Map<String, Dialog> dialogs = new HashMap<String, Dialog>();

	public static synchronized WXDialogTaskManage getInstance() {
		if (instance == null) {
			instance = new WXDialogTaskManage();
		}
		return instance;
	}

	public void putDialog(String key, Dialog dialog) {
		// A second dialog under the same key replaces the first, and closeAllDialog no longer
		// reaches the first one.
		dialogs.put(key, dialog);
	}

	public void removeDialog(String key) {
		dialogs.remove(key);
	}

	public void closeAllDialog() {
		for (Dialog dialog : dialogs.values()) {
			dialog.dismiss();
		}
		dialogs.clear();
	}
}
