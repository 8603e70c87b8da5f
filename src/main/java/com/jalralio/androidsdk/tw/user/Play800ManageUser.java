/*
 * Process-wide SDK entry point that a game calls for setup, login, payment, sharing and the
 * floating buoy. init must run first: it stores the activity and context that most other methods
 * use and reads manifest meta-data into WXConfig. When online, it also initializes the billing
 * plugins, app info and activation request, and starts a background fetch of remote settings into
 * WXConfig.DialogData. That map later drives BuoyCenter, while the payment methods depend on a
 * user stored in preferences and on an adapter set with setBuyPayAdapter. The Application
 * overloads of onPause, onResume and onDestroy hide and restore the buoy.
 */
package com.jalralio.androidsdk.tw.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.jalralio.androidsdk.tw.common.BuoyManage;
import com.jalralio.androidsdk.tw.common.WXAppInfo;
import com.jalralio.androidsdk.tw.common.WXCallbackListener;
import com.jalralio.androidsdk.tw.common.WXCommon;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXLogUtil;
import com.jalralio.androidsdk.tw.common.WXPayAdapter;
import com.jalralio.androidsdk.tw.common.WXPreferencesManage;
import com.jalralio.androidsdk.tw.common.WXRequest;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.model.WXBuoyCenterItemBean;
import com.jalralio.androidsdk.tw.model.WXBuoyPayInfoModel;
import com.jalralio.androidsdk.tw.model.WXUser;
import com.jalralio.androidsdk.tw.plugin.Facebook_plugin;
import com.jalralio.androidsdk.tw.plugin.Googlebilling;
import com.jalralio.androidsdk.tw.plugin.OnStorePay;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;
import com.jalralio.androidsdk.tw.ui.Play800BindingAccount;
import com.jalralio.androidsdk.tw.ui.Play800BuoyCenterActivity;
import com.jalralio.androidsdk.tw.ui.Play800ForgetPasswrod;
import com.jalralio.androidsdk.tw.ui.Play800Login;
import com.jalralio.androidsdk.tw.ui.Play800Logout;
import com.jalralio.androidsdk.tw.ui.Play800PayTypeList;
import com.jalralio.androidsdk.tw.ui.Play800RegisterID;
import com.jalralio.androidsdk.tw.ui.Play800user_Center;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提供给开发者使用时的sdk管理入口(单例模式)
 * 
 */
public class Play800ManageUser extends Play800BaseActivity {
	/**
	 * Lazily created by getInstance, which checks again inside the class lock so that two racing
	 * callers get one object.
	 */
	private static Play800ManageUser instance = null;
	private static final String TAG = "Play800";
	private boolean pauseHideBuoy = false;// 页面OnResume时,是否需要展示悬浮球。

	private Activity activity;
	/**
	 * Set by the game through setBuyPayAdapter; both Payment overloads stop with a toast while it
	 * is null.
	 */
	public WXPayAdapter adapter;

	public static Play800ManageUser getInstance() {
		if (instance == null) {
			synchronized (Play800ManageUser.class) {
				if (instance == null) {
					instance = new Play800ManageUser();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化SDK
	 * 
	 * @param activity
	 *            主activity
	 */
	public void init(Activity activity) {
		this.activity = activity;
		context = activity;
		// Meta-data is read before the network check, so the WXConfig keys are set even when init
		// stops early offline.
		setConfigParam();
		// 如果網絡不通，提示用戶。不能點
		boolean _is = WXCommon.isNetworkConnected(context);
		// Offline, init returns after the toast: the plugins are not initialized and no remote
		// fetch runs, so BuoyCenter has no iconinfo to show.
		if (!_is) {
			Toast.makeText(context, "您手机已经断开网络！", Toast.LENGTH_SHORT).show();
			return;
		}
		Googlebilling.getInstance().init(activity);
		OnStorePay.getInstance().init(activity);
		WXAppInfo.getInstance().init(activity);
		new WXRequest().onActivate(activity);
		WXUser.getInstance().setContext(context);
		getDialogData();

	}

	private void getDialogData() {
		// Runs on a separate thread because Android forbids network calls on the main thread;
		// results go into the shared WXConfig.DialogData map rather than being returned.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = WXConfig.WXbaseUrl + WXConfig.WXDialogData
							+ WXCommon.getParameter(context) + "&version=android";
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet request = new HttpGet(url);
					HttpResponse response = httpClient.execute(request);

					response.getParams();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));

					StringBuffer sb = new StringBuffer("");
					String line = "";

					String NL = System.getProperty("line.separator");
					// Joins the response lines with the platform line separator; JSON parsing
					// ignores that whitespace.
					while ((line = reader.readLine()) != null) {
						sb.append(line + NL);
					}

					reader.close();
					// json
					String result = sb.toString();
					Map<String, Object> map = WXConfig.DialogData;
					JSONObject jsonObjs = new JSONObject(result);
					JSONObject jdata = jsonObjs.getJSONObject("data");

					// 取布尔值
					JSONArray jsonarray = jdata.getJSONArray("iconshow");
					JSONObject iconshow = jsonarray.getJSONObject(0);
					// Only the exact string "yes" in iconshow[0].isopen turns the buoy on; any
					// other value stores false.
					if ("yes".equals(iconshow.getString("isopen"))) {
						map.put("IsShowBuoy", true);
					} else {
						map.put("IsShowBuoy", false);
					}

					// 取悬浮球项数组
					ArrayList<WXBuoyCenterItemBean> commonlist = new ArrayList<WXBuoyCenterItemBean>();
					int ii = 0;
					// Each iconinfo element becomes an item bean built from its link, pic and
					// type, with an empty third field; a missing key throws and skips everything
					// after it.
					for (ii = 0; ii < jdata.getJSONArray("iconinfo").length(); ii++) {
						JSONObject iconinfoobj = jdata.getJSONArray("iconinfo")
								.getJSONObject(ii);
						String iconinfolink = iconinfoobj.getString("link");
						String iconinfopic = iconinfoobj.getString("pic");
						String iconinfotype = iconinfoobj.getString("type");
						commonlist.add(new WXBuoyCenterItemBean(iconinfolink,
								iconinfopic, "", iconinfotype));
					}
					map.put("iconinfo", commonlist);

					// logininfo logininfolist
					JSONObject logininfolist = jdata.getJSONArray("logininfo")
							.getJSONObject(0);
					List<String> logintypes = new ArrayList<String>();
					Iterator<String> keys = logininfolist.keys();
					// Walks the keys of logininfo[0], bounded by its length, and keeps those whose
					// check field is "1"; e.g. {"a":{"check":"1"},"b":{"check":"0"}} yields ["a"].
					for (ii = 0; ii < logininfolist.length(); ii++) {
						String key = keys.next();
						JSONObject logintype = logininfolist.getJSONObject(key);
						String value = logintype.getString("check");
						if ("1".equals(value)) {
							logintypes.add(key);
						}
					}
					map.put("logininfo", logintypes);
				} catch (Exception e) {
					// Any failure, network or JSON, forces IsShowBuoy to false; entries stored
					// before the failure stay in the map.
					WXConfig.DialogData.put("IsShowBuoy", false);
					e.printStackTrace();
				}

			}
		}).start();
	}

	public void setConfigParam() {
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// A missing meta-data bundle or play800_aid key throws and is caught below, leaving
			// the fields assigned before it in place.
			WXConfig.WXkey = bundle.getString("play800_key");
			WXConfig.WXSite = bundle.getString("play800_site");
			// Every letter A is removed from the aid, so "A123" becomes "123".
			WXConfig.WXAid = bundle.getString("play800_aid")
					.replace("A", "");
		} catch (Exception e) {
			WXLogUtil.d(TAG, "未获取到配置参数");
		}

	}

	/**
	 * 设置回调接口
	 * 
	 * @param _c
	 */
	public void setCallbackListener(WXCallbackListener _c) {
		super._setCallbackListener(_c);
	}

	/**
	 * 设置屏幕旋转 竖屏：ActivityInfo.SCREEN_ORIENTATION_PORTRAIT 横屏：/
	 * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
	 */
	public void setScreenOrientation(int num) {
		// Stored both in the inherited field and in WXConfig, so either can be read later.
		_screen_orientation = num;
		WXConfig.WXDirection = num;
	}

	public void onFacebookLogin() {
		// The plugin is bound to the activity stored by init on every call, so init must have run
		// first.
		Facebook_plugin.getInstance().init(activity);
		Facebook_plugin.getInstance().onLogin();
	}

	public void _facebook_build() {

	}

	/**
	 * 展示登录注销首页
	 */
	public void onLogoutOpenView() {
		// 先把首选项里面用户取出来
		WXPreferencesManage settings = new WXPreferencesManage(context);
		Play800UserEntity userInfo = settings
				.getUserEntityInfo(WXConfig.WXTmpPFkey);
		WXLogUtil.d(TAG, "当前用户：" + userInfo);
		// No stored user means not logged in; in that case an alert is shown instead of the logout
		// view.
		if (userInfo == null) {
			WXCommon.alert(context, "你还未登录");
		} else {

			/** 展示注销页面*/
			new Play800Logout(context).show();
		}
	}

	/**
	 * 退出账号
	 */
	public void onLogout() {
		final AlertDialog.Builder mdialog = new AlertDialog.Builder(activity);
		mdialog.setTitle("系统提示");
		mdialog.setMessage("是否退出游戏？");
		mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(DialogInterface arg0, int arg1) {
				// Confirming logs out of the Facebook plugin and then reports success through the
				// callback, so setCallbackListener must have been called before.
				Facebook_plugin.getInstance().init(activity);
				Facebook_plugin.getInstance().onLogout();
				mdialog.create().cancel();
				_callback.logoutSuccess();
			}
		});
		mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				mdialog.create().cancel();
			}
		});
		mdialog.create().show();

	}

	public void Facebook_OnLogout() {
		Facebook_plugin.getInstance().onLogout();
	}

	/**
	 * 活动结果 用于获取google结果相应代码
	 */
	public void onResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode:" + requestCode);
		// Google billing receives only its own request code; every other result goes to the
		// Facebook plugin.
		if (requestCode == Googlebilling.REQUEST_CODE) {
			Googlebilling.getInstance().onResult(requestCode, resultCode, data);
		} else {
			Facebook_plugin.getInstance()
					.onResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 使用登录首页
	 */
	public void onSelectLoginTypeOpenView(Activity activity) {
		// Binds WXUser to the given activity before showing login; Login itself uses the activity
		// stored by init.
		WXUser.getInstance().setContext(activity).isCurr();
		Login();
	}

	/**
	 * 执行登录方法
	 */
	public void Login() {
		new Play800Login(activity).show();
	}

	/**
	 * 游戏中支付 卡列表类型的方法
	 */
	public void Payment() {
		WXPreferencesManage settings = new WXPreferencesManage(context);
		Play800UserEntity userInfo = settings
				.getUserEntityInfo(WXConfig.WXTmpPFkey);
		// No stored user, or a stored uid of 0, counts as not logged in. A stored uid must be
		// numeric or parseInt throws.
		int uid = userInfo == null ? 0 : Integer.parseInt(userInfo.uid);
		System.out.println("UID:" + uid);
		if (uid != 0) {
			if (adapter == null) {
				Toast.makeText(
						context,
						context.getString(context.getResources().getIdentifier(
								"WXBuoy_not_yet_open", "string",
								context.getPackageName())),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(context, Play800user_Center.class);
				Bundle payBundle = new Bundle();
				if(Play800ManageUser.getInstance().adapter != null){
					
					WXBuoyPayInfoModel payInfoModel = Play800ManageUser.getInstance().adapter.getPayInfo();
					
					payBundle.putString("sid", payInfoModel.getSid());
					/** 订单 */
					payBundle.putString("cp_order_id", payInfoModel.getCp_order_id());
					
					
					/** 角色ID */
					payBundle.putString("roleid",payInfoModel.getRoleid());
					/** 角色名 */
					payBundle.putString("rolename", payInfoModel.getRolename());

					// The URL joins the common request parameters, the session id and uid, and the
					// adapter's sid, order id, role id and role name; the first character of the
					// second splice result is dropped before it is appended after the &.
					intent.putExtra("url", WXConfig.URL_PAYLIST
							+ WXCommon.splice(new WXRequest(context).getParamBundle())+ "&sessionid=" + userInfo.sessionId
							+ "&uid=" + userInfo.uid + "&" + WXCommon.splice(payBundle).substring(1));

					context.startActivity(intent);
					
				}else{
					
					WXCommon.alert(
							context,
							context.getString(context
									.getResources()
									.getIdentifier(
											"No_Login",
											"string",
											context
													.getPackageName())));
				}

			}
		} else {
			WXCommon.alert(context, resString("No_Login"));
		}
	}

	/**
	 * 支付 卡列表的方法
	 * 
	 * @param cp_order_id
	 */
	public void Payment(String cp_order_id) {
		WXPreferencesManage settings = new WXPreferencesManage(context);
		Play800UserEntity userInfo = settings
				.getUserEntityInfo(WXConfig.WXTmpPFkey);
		int uid = userInfo == null ? 0 : Integer.parseInt(userInfo.uid);
		System.out.println("UID:" + uid);
		if (uid != 0) {
			if (adapter == null) {
				Toast.makeText(
						context,
						context.getString(context.getResources().getIdentifier(
								"WXBuoy_not_yet_open", "string",
								context.getPackageName())),
						Toast.LENGTH_SHORT).show();
			} else {
				WXBuoyPayInfoModel cpInfo = adapter.getPayInfo();
				// Unlike Payment(), this opens the in-app pay-type list with the given order id,
				// the adapter's sid and listener, and the numeric uid.
				Play800PayTypeList payTypeList = new Play800PayTypeList(
						context, cp_order_id, cpInfo.getSid(), uid,
						cpInfo.getListener());
				payTypeList.show();
			}
		} else {
			WXCommon.alert(
					context,
					context.getString(context.getResources().getIdentifier(
							"No_Login", "string", context.getPackageName())));
		}
	}

	public void setBuyPayAdapter(WXPayAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Only Base64 decoding of the text, with the bytes turned into a String in the platform
	 * default charset; null or empty input returns null.
	 */
	public static String Decrypt(String sSrc) {
		if (TextUtils.isEmpty(sSrc)) {
			return null;
		}
		byte[] result = Base64.decode(sSrc, Base64.DEFAULT);
		return new String(result);
	}

	/**
	 * 注册
	 */
	public void RegID() {
		/** 展示注册首页*/
		new Play800RegisterID(activity).show();
	}

	/**
	 * 帐号绑定页面
	 */
	public void BingdingAccount(String tmp_account, String tmp_password) {

		new Play800BindingAccount(context, tmp_account, tmp_password).show();
	}

	/**
	 * 忘记密码
	 */
	public void Forget_password() {

		new Play800ForgetPasswrod(context).show();
	}

	/**
	 * 进入用戶中心
	 */
	public void BuoyCenter() {
		// iconinfo is present only once getDialogData has parsed it; before that, or after a fetch
		// that failed early, nothing is shown.
		@SuppressWarnings("unchecked")
		ArrayList<WXBuoyCenterItemBean> li = (ArrayList<WXBuoyCenterItemBean>) WXConfig.DialogData
				.get("iconinfo");
		if (li != null) {
			new Play800BuoyCenterActivity(activity).show(li);
		}
	}

	/**
	 * 退出悬浮窗
	 */
	public void BuoyCenterClose() {

		new Play800BuoyCenterActivity(activity).dismiss();
	}

	/**
	 * 加密方法
	 * 
	 * @param sSrc
	 */
	public static String encrypt(String sSrc) {
		// Inverse of Decrypt: Base64 of the default-charset bytes, null for null or empty input;
		// the DEFAULT flag ends the output with a line break, which decoding tolerates.
		if (TextUtils.isEmpty(sSrc)) {
			return null;
		}
		return Base64.encodeToString(sSrc.getBytes(), Base64.DEFAULT);
	}

	/**
	 * 登录
	 */
	public void onOpenLogin(Activity activity) {
		// 先判断用户是否存在，或者基本信息是否被修改// 如果用户不存在生成临时用户
		boolean is = WXUser.getInstance().setContext(context).isCurr();
		// A recognized current user gets the login dialog; otherwise a temporary user is requested
		// through WXRequest.
		if (is) {
			Login();
		} else {
			new WXRequest().tmpUser();
		}
	}

	 /**
	 * 展示悬浮球
	 * @param application 
	 */
	public void showBuoy( Application application) {
		 BuoyManage.getInstance(application).showBuoy();
	}

	 /**
	 * 關閉悬浮球
	 * @param application 
	 */
	public void leaveBuoy( Application application) {
		BuoyManage.getInstance(application).leaveBuoy();
	}

	/**
	 * The no-argument lifecycle overrides do nothing; hosts control the buoy through the
	 * Application overloads below.
	 */
	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	public void onDestroy(Application application) {
		leaveBuoy(application);
	}

	public void onPause( Application application) {
		// Remembers that the buoy was visible, so onResume(Application) can bring it back.
		if (BuoyManage.Buoy_is_show) {
			pauseHideBuoy = true;
			leaveBuoy(application);
		}

	}

	public void onResume( Application application) {
		// Shows the buoy when the buoy center dialog exists but is closed and
		// Play800BuoyCenterActivity has flagged the buoy hidden. Otherwise only a buoy hidden by
		// onPause comes back, and the flag is cleared so this happens once.
		if (BuoyCenterDialog != null && !BuoyCenterDialog.isShowing()
				&& Play800BuoyCenterActivity.hideBuoy) {// 判断悬浮球是否处在隐藏状态
			showBuoy(application);
		} else if (pauseHideBuoy) {// 判断是否需要展示悬浮球
			pauseHideBuoy = false;
			showBuoy(application);
		}
	}

	/**
	 * 分享 日志接口
	 */
	public void shareResults(Bundle Params) {
		// Binds the Facebook plugin to the activity stored by init before handing it the share
		// parameters.
		Facebook_plugin.getInstance().init(activity);
		Facebook_plugin.getInstance().onAutoShare(Params);
	}
}
