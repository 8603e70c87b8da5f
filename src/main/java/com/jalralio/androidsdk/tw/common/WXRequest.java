/*
 * Sends SDK API calls as HTTP GET requests and hands the results to WXResponse callbacks on the
 * main thread. send merges the common parameters with the call's own, fetches on a new thread, and
 * posts success or error through a main-looper Handler. The account calls share loginResponse,
 * whose success path onLogin saves the user, closes dialogs and reports to
 * Play800BaseActivity._callback. The no-argument constructor takes the static
 * Play800BaseActivity.context, so that field must be set first.
 */
package com.jalralio.androidsdk.tw.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalralio.androidsdk.tw.model.PayGoogleEntity;
import com.jalralio.androidsdk.tw.model.PayTypeEntity;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;
import com.jalralio.androidsdk.tw.user.Play800Error;
import com.jalralio.androidsdk.tw.user.Play800ManageUser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器接口请求：请求在子线程发出（WXConfig.WXbaseUrl + 方法 + 参数），结果回到主线程。
 * 服务器返回 {"code":0,"data":...} 为成功，其他 code 带 msg 为失败。
 */
public class WXRequest {
	private static final String TAG = "WXRequest";
	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread whatever thread sent the
	 * request.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	private Context context;

	public WXRequest() {
		this(Play800BaseActivity.context);
	}

	public WXRequest(Context context) {
		this.context = context;
	}

	/**
	 * 每个请求都带的公共参数：站号、渠道、版本、设备
	 */
	public Bundle getParamBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("site", WXConfig.WXSite);
		bundle.putString("aid", WXConfig.WXAid);
		bundle.putString("version", WXConfig.WXVersion);
		bundle.putString("device", Build.MODEL);
		return bundle;
	}

	/**
	 * 发出请求，公共参数之外再带上 params
	 */
	public void send(final String method, Bundle params, final WXResponse response) {
		final Bundle all = getParamBundle();
		// putAll lets a call's own parameters override a common parameter with the same key.
		all.putAll(params);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer = null;
				try {
					InputStream in = new URL(WXConfig.WXbaseUrl + method + WXCommon.splice(all)).openStream();
					// The \A delimiter makes Scanner return the whole response body as one token.
					answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					in.close();
				} catch (Exception e) {
					// Any failure, whether network, empty body or non-JSON, leaves answer null,
					// and the main-thread step reports that as a generic connection error.
					WXLogUtil.d(TAG, method + ":" + e);
				}
				final JSONObject json = answer;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (json == null) {
							response.error("网络连接失败，请稍后再试");
						} else if (json.optInt("code", -1) == 0) {
							response.success(json);
						} else {
							response.error(json.optString("msg"));
						}
					}
				});
			}
		}).start();
	}

	/** 激活（启动统计） */
	public void onActivate(Activity activity) {
		// The base WXResponse has empty success and error methods, so the outcome of this call is
		// not acted on.
		send(WXConfig.WXMethodActivate, new Bundle(), new WXResponse());
	}

	/** 生成游客帐号并登录 */
	public void tmpUser() {
		// Passes null as the password, so the stored password can come only from data.password in
		// the server reply.
		send(WXConfig.WXMethodDefaultAccount, new Bundle(), loginResponse(null));
	}

	public void login(String account, String password) {
		Bundle params = new Bundle();
		params.putString("username", account);
		params.putString("password", password);
		// The typed password is kept for onLogin, which uses it when the server reply has no
		// password field.
		send(WXConfig.WXMethodLogin, params, loginResponse(password));
	}

	public void register(String account, String password, String email, int type) {
		Bundle params = new Bundle();
		params.putString("username", account);
		params.putString("password", password);
		params.putString("email", email);
		params.putInt("type", type);
		send(WXConfig.WXMethodReg, params, loginResponse(password));
	}

	/** 游客帐号绑定为正式帐号，uid 不变 */
	public void bindAccount(String uid, String account, String password, String email) {
		Bundle params = new Bundle();
		params.putString("uid", uid);
		params.putString("username", account);
		params.putString("password", password);
		params.putString("email", email);
		send(WXConfig.WXMethodReplacetmp, params, loginResponse(password));
	}

	/** bundle：fbid、userName */
	public void facebook_login(Bundle bundle) {
		send(WXConfig.WXMethodFacebookLogin, bundle, loginResponse(null));
	}

	/** bundle：id、fb_name、email、uid，把 facebook 帐号绑到 uid 上 */
	public void facebook_build(Bundle bundle) {
		send(WXConfig.WXMethodFacebookSync, bundle, loginResponse(null));
	}

	/**
	 * Shared callback for all account calls: success hands data and the known password to onLogin,
	 * and failure shows an alert and reports Login_Fail to the global callback.
	 */
	private WXResponse loginResponse(final String password) {
		return new WXResponse() {
			@Override
			public void success(JSONObject json) {
				onLogin(json.optJSONObject("data"), password);
			}

			@Override
			public void error(String msg) {
				WXCommon.alert(context, msg);
				Play800BaseActivity._callback.loginError(new Play800Error(Play800Error.Login_Fail, msg));
			}
		};
	}

	/**
	 * 登录成功：data（uid、username、sessionid、istmp、可选 password）存为当前用户并加入帐号列表，
	 * 关闭登录、注册与其他弹窗，回调 loginSuccess
	 */
	public void onLogin(JSONObject data, String password) {
		// data.password takes precedence over the caller's password, and the chosen value goes
		// through Play800ManageUser.encrypt before storing; a missing istmp defaults to "NO".
		Play800UserEntity user = new Play800UserEntity(data.optString("uid"), data.optString("sessionid"),
				data.optString("username"), Play800ManageUser.encrypt(data.optString("password", password)),
				data.optString("istmp", "NO"));
		new WXPreferencesManage(context).saveUser(user);
		// LoginDialog and RegisterDialog are dismissed through their static fields, skipping null
		// ones, and then every dialog registered in WXDialogTaskManage is closed.
		for (Dialog dialog : new Dialog[] { Play800BaseActivity.LoginDialog, Play800BaseActivity.RegisterDialog }) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
		WXDialogTaskManage.getInstance().closeAllDialog();
		// The game receives only uid, userName and sessionId; the password stays in preferences.
		Bundle bundle = new Bundle();
		bundle.putString("uid", user.uid);
		bundle.putString("userName", user.userName);
		bundle.putString("sessionId", user.sessionId);
		Play800BaseActivity._callback.loginSuccess(bundle);
	}

	/** 支付方式列表 */
	public void getPayTypeList(final WXResponse response) {
		send(WXConfig.WXMethodTypePayList, new Bundle(), new WXResponse() {
			@Override
			public void success(JSONObject json) {
				// Each data element becomes a PayTypeEntity built from id, name and picname. The
				// list reaches the caller through payTypeListRes, while a failure only shows an
				// alert.
				ArrayList<PayTypeEntity> list = new ArrayList<PayTypeEntity>();
				JSONArray data = json.optJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.optJSONObject(i);
					list.add(new PayTypeEntity(item.optInt("id"), item.optString("name"), item.optString("picname")));
				}
				response.payTypeListRes(list);
			}

			@Override
			public void error(String msg) {
				WXCommon.alert(context, msg);
			}
		});
	}

	/** 充值档位列表，params 带 paytype 区分 Google Play / ONE store */
	public void getPriceList(Bundle params, final WXResponse response) {
		send(WXConfig.WXMethodPriceList, params, new WXResponse() {
			@Override
			public void success(JSONObject json) {
				// Each element maps name, desc, price, money, currency and amount, in that
				// constructor order, into a PayGoogleEntity, and the list arrives through
				// priceListRes.
				ArrayList<PayGoogleEntity> list = new ArrayList<PayGoogleEntity>();
				JSONArray data = json.optJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.optJSONObject(i);
					list.add(new PayGoogleEntity(item.optString("name"), item.optString("desc"), item.optString("price"),
							item.optString("money"), item.optString("currency"), item.optString("amount")));
				}
				response.priceListRes(list);
			}

			@Override
			public void error(String msg) {
				WXCommon.alert(context, msg);
			}
		});
	}
}
