/*
 * Lazily created singleton holding screen width, height, density and dpi. The constructor fills
 * them from the system display metrics, and init overwrites them from the given activity's default
 * display, so values read before init may differ from those read after it.
 */
package com.jalralio.androidsdk.tw.common;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕信息（单例）。创建时取系统的屏幕参数，init 时按 activity 刷新。
 */
public class WXAppInfo {
	private static WXAppInfo instance = null;
	public int ScreenW;
	public int ScreenH;
	public float density;
	public int densityDpi;

	private WXAppInfo() {
		setMetrics(Resources.getSystem().getDisplayMetrics());
	}

	public static synchronized WXAppInfo getInstance() {
		if (instance == null) {
			instance = new WXAppInfo();
		}
		return instance;
	}

	public void init(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		setMetrics(dm);
	}

	private void setMetrics(DisplayMetrics dm) {
		ScreenW = dm.widthPixels;
		ScreenH = dm.heightPixels;
		density = dm.density;
		densityDpi = dm.densityDpi;
	}
}
