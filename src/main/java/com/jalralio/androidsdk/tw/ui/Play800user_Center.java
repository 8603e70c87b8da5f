package com.jalralio.androidsdk.tw.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.jalralio.androidsdk.tw.common.WXCommon;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXCustomProgressDialog;
import com.jalralio.androidsdk.tw.common.WXDialogTaskManage;
import com.jalralio.androidsdk.tw.common.WXRequest;
import com.jalralio.androidsdk.tw.user.Play800Error;
import com.jalralio.androidsdk.tw.user.Play800ManageUser;

import java.net.URLDecoder;

public class Play800user_Center extends Play800BaseActivity {
	private static final String TAG = "Play800user_Center";

	private WebView WX_wv_findpassword;
	private ImageView WX_iv_find_passwrod_close;
	/** 打开本页的网址与当前页面的网址：WXJsCallBack 只应答与打开时同一站点的页面 */
	private String siteUrl;
	/**
	 * WebView calls bridge methods on a thread other than the UI thread, while onPageStarted
	 * writes this field on the UI thread; volatile lets fromSite see the latest page.
	 */
	private volatile String pageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(WXConfig.WXDirection);
		// The layout and the ids below are found by name at runtime, and the title bar inside the
		// layout is hidden.
		setContentView(context.getResources().getIdentifier("play800_webview_", "layout", context.getPackageName()));
		findViewById(context.getResources().getIdentifier("wx_webview_title_ll", "id", context.getPackageName())).setVisibility(View.GONE);
		
		// 初始化弹框
		WXCustomProgressDialog.createDialog(this,context.getString(context.getResources().getIdentifier("FindActivity_alter", "string", context.getPackageName())));
		// 获取传入的URL
		String url = getIntent().getStringExtra("url");
		// Both fields start as the opening URL, so fromSite passes before the first onPageStarted
		// updates pageUrl.
		siteUrl = pageUrl = url;

		WX_wv_findpassword = (WebView) findViewById(context.getResources().getIdentifier("WX_wv_findpassword", "id", context.getPackageName()));
		WX_wv_findpassword.loadUrl(url);
		Log.i("Play800user_Center", "loadUrl:" + url);
		WX_wv_findpassword.getSettings().setJavaScriptEnabled(true);
		WX_wv_findpassword.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// 供网页js通过 WXJsCallBack.方法名 调用的接口，站外页面的调用不予理会
		WX_wv_findpassword.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void openNativeURL(String url) {
				// Passes the URL to the system with ACTION_VIEW, so whichever app handles it opens
				// it outside this WebView.
				if (!fromSite()) return;
				Log.i(TAG, "JavascriptInterface:openNativeURL:" + url);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
			@JavascriptInterface
			public void closewebview() { 
				if (!fromSite()) return;
				finish();
			}
			@JavascriptInterface
			public void loginreturn(String thirdAuth) {
				if (!fromSite()) return;
				// The login result is sent as a message with code 18000 to Play800Login.handler
				// only while LoginDialog exists; otherwise the call does nothing.
				if (LoginDialog != null) {
					Message msg = Play800Login.handler.obtainMessage();
					msg.what = 18000;
					msg.obj = thirdAuth;
					Play800Login.handler.sendMessage(msg);
					return;
				}
			}
			@JavascriptInterface
			public void OpenGooglePay(String uid,String site , String cp_order_id , String sid , String version) {
				if (!fromSite()) return;
				//此回调在js发起谷歌支付的时候点击
				Log.i(TAG, "JavascriptInterface:OpenGooglePay:" + uid);
				WXRequest wxrequest = new WXRequest();
				Bundle params = wxrequest.getParamBundle();
				params.putString("sid", sid);
				params.putString("cp_order_id", cp_order_id);
				// StrTonum keeps only the digits, so "u12-34" becomes 1234. A uid with no digits,
				// or with more digits than an int holds, makes Integer.valueOf throw
				// NumberFormatException.
				params.putInt("uid", Integer.valueOf(StrTonum(uid)));
				System.out.println("openGooglePlay:" + params);
				Play800PayGoogleList play800PayGoogleList = new Play800PayGoogleList(context,params);
				play800PayGoogleList.show();
			}
			@JavascriptInterface
			public void OpenOneStorePay(String uid,String site , String cp_order_id , String sid , String version) {
				if (!fromSite()) return;
				//此回调在js发起OneStore支付的时候点击
				Log.i(TAG, "JavascriptInterface:OpenOneStorePay:" + uid);
				WXRequest wxrequest = new WXRequest();
				Bundle params = wxrequest.getParamBundle();
				params.putString("sid", sid);
				params.putString("cp_order_id", cp_order_id);//one store的支付
				// Builds the same parameter set as the Google path, but hands it to
				// Play800PayOneStoreList.
				params.putInt("uid", Integer.valueOf(StrTonum(uid)));//one store的支付
				System.out.println("OpenOneStorePay:" + params);
				Play800PayOneStoreList play800PayOneStoreList = new Play800PayOneStoreList(context,params);
				play800PayOneStoreList.show();
			}
			@JavascriptInterface
			public void loadUrl(String url) {
				if (!fromSite()) return;
				// 关闭当前页面并以新的url重新打开

				finish();
				Intent intent = new Intent(context, Play800user_Center.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
				Log.i("xx", "loadUrl:" + url);
			}
			@JavascriptInterface
			public void Toast(String str) {
				if (!fromSite()) return;
				
				WXCustomProgressDialog.Toast(context, str);
			}
		}, "WXJsCallBack");

		WX_wv_findpassword.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Updated at every navigation start, so after the WebView moves to another scheme
				// or host the bridge ignores calls until a page from the original site loads
				// again.
				pageUrl = url;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Always returns true: ordinary links are loaded again in this same view, and
				// payment callback links are handled natively and never loaded.
				super.shouldOverrideUrlLoading(view, url);
				Log.e("url", url);
				Context context = view.getContext();
				if (!PaymentCallback(context, url)) {
					view.loadUrl(url);
				}
				return true;
			}

			private boolean PaymentCallback(Context context, String url) {
				// 检测url是否为支付结果回调地址 http://androidcallback
				if (url.startsWith("http://androidcallback")) {
					Bundle dic = WXCommon.parseUrl(url);
					String error_code = dic.getString("error_code");//获得错误码
					String order_id = dic.getString("order_id");//取得窗口直接返回的订单号
					String cp_order_id = dic.getString("cp_order_id");//游戏开发者传入的订单号
					// 关闭支付窗口
					WXDialogTaskManage.getInstance().closeAllDialog();
					// A missing error_code or "0" counts as success. For example, error_code=3
					// calls paymentError with code 3 and the percent-decoded error_msg, and a
					// non-numeric code makes Integer.parseInt throw.
					if (error_code != null &&!"0".equals(error_code)) {
						String error_msg = URLDecoder.decode(dic.getString("error_msg"));//获得错误信息
						// If no pay info or listener is set, the result is dropped, but the screen
						// still finishes.
						if (Play800ManageUser.getInstance().adapter.getPayInfo() != null && Play800ManageUser.getInstance().adapter.getPayInfo().getListener() != null ) {
							Play800ManageUser.getInstance().adapter.getPayInfo().getListener().paymentError(new Play800Error(Integer.parseInt(error_code), error_msg));
						}
						finish();
						
						return true;
					} else {
						// 说明支付成功
						Bundle params = new Bundle();
						// The success Bundle carries both ids from the callback query; either may
						// be null if the URL lacks it.
						params.putString("cp_order_id", cp_order_id);//游戏开发者传入的订单号
						params.putString("order_id", order_id);//取得窗口直接返回的订单号
						if (Play800ManageUser.getInstance().adapter.getPayInfo() != null && Play800ManageUser.getInstance().adapter.getPayInfo().getListener() != null ) {
							Play800ManageUser.getInstance().adapter.getPayInfo().getListener().paymentSuccess(params);
						}
						finish();
						return true;
					}
				}
				return false;
			}
		});

		WX_iv_find_passwrod_close = (ImageView) findViewById(context.getResources().getIdentifier("WX_iv_find_passwrod_close", "id", context.getPackageName()));
		WX_iv_find_passwrod_close.setOnClickListener(new View.OnClickListener() {
			// 关闭窗口
			@Override
			public void onClick(View view) {
				finish();
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes one step back in the page history when there is one; otherwise the default
		// handling runs, which leaves the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && WX_wv_findpassword.canGoBack()) {
			WX_wv_findpassword.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * 当前页面与打开本页的网址协议、主机、端口相同
	 */
	private boolean fromSite() {
		Uri site = Uri.parse(siteUrl), page = Uri.parse(pageUrl);
		return TextUtils.equals(site.getScheme(), page.getScheme()) && TextUtils.equals(site.getAuthority(), page.getAuthority());
	}

	/**
	 * 去掉字符串中所有非数字字符，只保留数字
	 */
	private String StrTonum(String str) {
		StringBuilder sb = new StringBuilder();

		// Each non-digit becomes a comma and the string is split on commas, so "a1b23" gives "",
		// "1", "23" and the empty pieces are skipped; input with no digits returns "".
		String[] parts = str.replaceAll("[^0-9]", ",").split(",");

		for (String part : parts) {

			if (part.length() > 0) {
				sb.append(part);
			}

		}
		return sb.toString();

	}

}
