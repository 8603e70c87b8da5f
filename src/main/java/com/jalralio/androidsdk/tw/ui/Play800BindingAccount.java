/*
 * Builds the guest-account binding dialog. The guest's uid is found by matching its user name in
 * the saved account list. The OK button validates the form and calls WXRequest.bindAccount with
 * that uid, whose success is handled as a login, and the Facebook button passes the same uid to
 * Facebook_plugin before starting its login.
 */
package com.jalralio.androidsdk.tw.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralio.androidsdk.tw.common.WXCommon;
import com.jalralio.androidsdk.tw.common.WXDialogTaskManage;
import com.jalralio.androidsdk.tw.common.WXPreferencesManage;
import com.jalralio.androidsdk.tw.common.WXRequest;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.plugin.Facebook_plugin;

/**
 * 
 * 功能描述：游客帐号绑定（绑定为正式帐号，或绑定 Facebook），uid 不变<br/>
 */
public class Play800BindingAccount extends Play800BaseActivity {
	private Dialog dialog;
	private String uid;

	/**
	 * @param tmp_account 游客帐号
	 * @param tmp_password 游客密码
	 */
	public Play800BindingAccount(final Context context, String tmp_account, String tmp_password) {
		// The last matching entry wins; with no match, uid stays null and splice sends it as an
		// empty value.
		for (Play800UserEntity user : new WXPreferencesManage(context).getUserList()) {
			if (user.userName.equals(tmp_account)) {
				uid = user.uid;
			}
		}
		dialog = getCustomerDialog(context, "play800_binding_account_small");
		((TextView) findView(dialog, "wx_tv_build_temp")).setText(tmp_account);
		final EditText account = (EditText) findView(dialog, "WX_et_account_binding");
		final EditText password = (EditText) findView(dialog, "WX_et_password_binding");
		final EditText repeat = (EditText) findView(dialog, "WX_et_password_binding_repeat");
		final EditText email = (EditText) findView(dialog, "WX_et_password_binding_email");
		final CheckBox agree = (CheckBox) findView(dialog, "wx_build_cb");
		findView(dialog, "WX_ok_account_binding").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, so a password made only of spaces counts as empty.
				String name = account.getText().toString().trim();
				String pass = password.getText().toString().trim();
				// Checks run in order and show one alert per tap: empty name or password, then a
				// mismatched repeat, then an unticked agreement.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
					WXCommon.alert(context, resString("BuildActivity_isEmpty"));
				} else if (!pass.equals(repeat.getText().toString().trim())) {
					WXCommon.alert(context, resString("RegisterActivity_alter_passwordNotTheSame"));
				} else if (!agree.isChecked()) {
					WXCommon.alert(context, resString("BuildActivity_isChecked"));
				} else {
					new WXRequest().bindAccount(uid, name, pass, email.getText().toString().trim());
				}
			}
		});
		findView(dialog, "wx_facebook_build").setOnClickListener(new View.OnClickListener() {// 绑定 Facebook
			@Override
			public void onClick(View v) {
				// The constructor's context is cast to Activity here, so this dialog must be built
				// with an Activity.
				Facebook_plugin.getInstance().init((Activity) context);
				Facebook_plugin.getInstance().setBuildUId(uid);
				Facebook_plugin.getInstance().onLogin();
			}
		});
		findView(dialog, "WX_iv_colse_account_binding").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void show() {
		// Registered under a fixed key, so showing a second binding dialog replaces the first one
		// in WXDialogTaskManage.
		WXDialogTaskManage.getInstance().putDialog("BindingDialog", dialog);
		dialog.show();
	}
}
