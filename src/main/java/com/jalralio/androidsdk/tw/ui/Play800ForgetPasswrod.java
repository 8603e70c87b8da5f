/*
 * Shows a small dialog that asks for an account name. Once a name is entered, it closes the dialog
 * and opens the password-recovery page with that name added to the common request parameters. The
 * constructor builds and wires the dialog, and show() only displays it, so one instance can be
 * shown more than once.
 */
package com.jalralio.androidsdk.tw.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalralio.androidsdk.tw.common.WXCommon;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXRequest;

/**
 * 
 * 功能描述：忘记密码，输入帐号后打开找回密码页面<br/>
 */
public class Play800ForgetPasswrod extends Play800BaseActivity {
	private Dialog dialog;

	public Play800ForgetPasswrod(Context context) {
		dialog = getCustomerDialog(context, "play800_forget_password_small");
		final EditText et_account_forget = (EditText) findView(dialog, "et_account_forget");
		findView(dialog, "bt_rs_forget").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so an account made only of spaces counts as empty: the
				// alert appears and the dialog stays open.
				String account = et_account_forget.getText().toString().trim();
				if (TextUtils.isEmpty(account)) {
					WXCommon.alert(context, resString("LoginActivity_isEmpty"));
				} else {
					Bundle params = new WXRequest().getParamBundle();
					params.putString("username", account);
					// The dialog closes before the page opens. The URL is WXConfig.findpass
					// followed by the spliced bundle, so the username travels as a query parameter
					// next to the common ones.
					dialog.dismiss();
					openUrl(WXConfig.findpass + WXCommon.splice(params));
				}
			}
		});
		findView(dialog, "bt_back_forget_foerget_password").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
