/*
 * Builds a confirmation dialog whose message is the stored current user's name. Confirming removes
 * the entry under WXConfig.WXTmpPFkey and reports success through _callback; cancelling does
 * nothing. The user is read once in the constructor, so the message shows the user stored when the
 * instance was created.
 */
package com.jalralio.androidsdk.tw.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXPreferencesManage;

/**
 * 
 * 功能描述：注销弹窗，显示当前帐号，注销后清除当前用户<br/>
 */
public class Play800Logout extends Play800BaseActivity {
	private AlertDialog dialog;

	public Play800Logout(Context context) {
		final WXPreferencesManage manage = new WXPreferencesManage(context);
		dialog = new AlertDialog.Builder(context).setTitle("注销帐号")
				.setMessage(manage.getUserEntityInfo(WXConfig.WXTmpPFkey).userName)
				.setPositiveButton("注销", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The stored user is removed before logoutSuccess runs, so the callback
						// already sees no current user.
						manage.removeKey(WXConfig.WXTmpPFkey);
						_callback.logoutSuccess();
					}
				}).setNegativeButton("取消", null).create();
	}

	public void show() {
		dialog.show();
	}
}
