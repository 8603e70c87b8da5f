/*
 * Base class for SDK screens, used mostly for its static state: the shared context, the game
 * callback and the open dialogs, plus helpers that find layouts, views and strings by resource
 * name. The static context must be set before findView, resString, openUrl or the no-argument
 * WXRequest are used.
 */
package com.jalralio.androidsdk.tw.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.jalralio.androidsdk.tw.common.WXCallbackListener;

/**
 * SDK 各界面的基类：保存共用的 context、回调、屏幕方向和各个弹窗
 */
public class Play800BaseActivity extends Activity {
	public static Context context;
	public static WXCallbackListener _callback;
	public static int _screen_orientation;

	public static Dialog LoginDialog;
	public static Dialog RegisterDialog;
	public static Dialog PayTypeListDialog;
	public static Dialog BuoyCenterDialog;

	public void _setCallbackListener(WXCallbackListener callback) {
		_callback = callback;
	}

	/**
	 * 用布局名创建 SDK 样式的弹窗
	 */
	public Dialog getCustomerDialog(Context context, String layoutName) {
		// The layout id is looked up by name in the app's package, so a renamed layout shows up as
		// a failure only at run time.
		return getCustomerDialog(context, View.inflate(context,
				context.getResources().getIdentifier(layoutName, "layout", context.getPackageName()), null));
	}

	public Dialog getCustomerDialog(Context context, View view) {
		Dialog dialog = new Dialog(context,
				context.getResources().getIdentifier("CustomDialog", "style", context.getPackageName()));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 按 id 名取弹窗里的控件
	 */
	public static View findView(Dialog dialog, String name) {
		// The id lookup uses the static context's resources, not the dialog's own context.
		return dialog.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
	}

	/**
	 * 按名字取字符串资源
	 */
	public static String resString(String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}

	/**
	 * 在 Play800user_Center 中打开网页
	 */
	public static void openUrl(String url) {
		Intent intent = new Intent(context, Play800user_Center.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
}
