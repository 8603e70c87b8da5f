/*
 * Builds the SDK login dialog and sends each control to its sign-in path: account and password,
 * the stored-account drop-down, registration, forgotten password, Facebook, a Google web page, and
 * guest login. The dialog lives in the shared static LoginDialog and the context in the inherited
 * context field, which the listeners and showUserList read later. Login results come back through
 * WXRequest; the static handler feeds a web-page login result into the same onLogin path. Pressing
 * back reports a cancel through _callback.
 */
package com.jalralio.androidsdk.tw.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalralio.androidsdk.tw.adapter.PopUserListAdapter;
import com.jalralio.androidsdk.tw.common.WXCommon;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXLogUtil;
import com.jalralio.androidsdk.tw.common.WXPreferencesManage;
import com.jalralio.androidsdk.tw.common.WXRequest;
import com.jalralio.androidsdk.tw.user.Play800Error;
import com.jalralio.androidsdk.tw.user.Play800ManageUser;

import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 功能描述：登录弹窗（帐号登录、历史帐号、注册、忘记密码、Facebook / Google / 游客登录）<br/>
 */
public class Play800Login extends Play800BaseActivity {
	private static final String TAG = "Play800Login";
	private EditText et_account_login;// 用戶名
	private EditText et_password_login;// 密碼
	private ImageView iv_down_arrow;// 历史帐号
	private PopupWindow popWin;

	/**
	 * 网页登录（Play800user_Center.loginreturn）的结果：what 为 18000，obj 为 thirdAuth（JSON：uid、username、sessionid）
	 */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 18000) {
				try {
					new WXRequest().onLogin(new JSONObject((String) msg.obj), null);
				} catch (Exception e) {
					WXLogUtil.d(TAG, "thirdAuth:" + e);
				}
			}
		}
	};

	public Play800Login(Context context) {
		// This is set before the dialog is built, because every click listener and showUserList
		// use this field.
		this.context = context;
		LoginDialog = getCustomerDialog(context, "play800_login_small");
		initView();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		et_account_login = (EditText) findView(LoginDialog, "et_account_login");
		et_password_login = (EditText) findView(LoginDialog, "et_password_login");
		iv_down_arrow = (ImageView) findView(LoginDialog, "iv_down_arrow");
		// 只显示后台开启的登录方式
		List<String> types = (List<String>) WXConfig.DialogData.get("logininfo");
		// If the server sent no logininfo list, all three icons keep their layout visibility.
		// Otherwise each icon shows only when its type is listed; for example, a list holding only
		// the guest type hides Facebook and Google.
		if (types != null) {
			findView(LoginDialog, "iv_tmp_login").setVisibility(types.contains(WXConfig.WXUSER_PLAYTMP) ? View.VISIBLE : View.GONE);
			findView(LoginDialog, "iv_facebook").setVisibility(types.contains(WXConfig.WXUSER_FACEBOOK) ? View.VISIBLE : View.GONE);
			findView(LoginDialog, "iv_google").setVisibility(types.contains("google") ? View.VISIBLE : View.GONE);
		}
		findView(LoginDialog, "bt_rs_login").setOnClickListener(new View.OnClickListener() {// 登录
			@Override
			public void onClick(View v) {
				String account = et_account_login.getText().toString().trim();
				String password = et_password_login.getText().toString().trim();
				// Both fields are trimmed first, so whitespace-only input counts as empty and no
				// login request is sent.
				if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
					WXCommon.alert(context, resString("LoginActivity_isEmpty"));
				} else {
					new WXRequest().login(account, password);
				}
			}
		});
		iv_down_arrow.setOnClickListener(new View.OnClickListener() {// 历史帐号
			@Override
			public void onClick(View v) {
				showUserList();
			}
		});
		findView(LoginDialog, "bt_login_Forget_password").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Play800ManageUser.getInstance().Forget_password();
			}
		});
		findView(LoginDialog, "bt_rs_reg").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration dismisses the login dialog before it opens, while the
				// forgotten-password button leaves the login dialog showing underneath.
				LoginDialog.dismiss();
				Play800ManageUser.getInstance().RegID();
			}
		});
		findView(LoginDialog, "iv_facebook").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Play800ManageUser.getInstance().onFacebookLogin();
			}
		});
		findView(LoginDialog, "iv_google").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Google sign-in runs in a web page. Its result comes back through the static
				// handler above, not through this listener.
				openUrl(WXConfig.GoogleLogin + WXCommon.splice(new WXRequest().getParamBundle()));
			}
		});
		findView(LoginDialog, "iv_tmp_login").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WXRequest().tmpUser();
			}
		});
		LoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP reports one cancel per back press, not one for the down
				// event and another for the up event. Returning false leaves the key unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					_callback.loginError(new Play800Error(Play800Error.Login_Cancel, "登录取消"));
					LoginDialog.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * 展开或收起登录过的帐号列表
	 */
	private void showUserList() {
		// A second tap on the arrow closes an open list and restores the down-arrow drawable, so
		// the arrow works as a toggle.
		if (popWin != null && popWin.isShowing()) {
			popWin.dismiss();
			iv_down_arrow.setBackgroundResource(context.getResources().getIdentifier("p_down_btn", "drawable", context.getPackageName()));
			return;
		}
		// Each opening builds a new ListView and PopupWindow from the stored accounts. Rows added
		// or deleted since the last opening therefore show up.
		WXPreferencesManage manage = new WXPreferencesManage(context);
		ListView listView = new ListView(context);
		popWin = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setAdapter(new PopUserListAdapter(manage.getUserList(), context, manage, LoginDialog, popWin, true,
				iv_down_arrow, LoginDialog));
		// The list is anchored under the account field at full width, and the arrow switches to
		// its up drawable to match.
		popWin.showAsDropDown(et_account_login);
		iv_down_arrow.setBackgroundResource(context.getResources().getIdentifier("p_up_btn", "drawable", context.getPackageName()));
	}

	public void show() {
		LoginDialog.show();
	}
}
