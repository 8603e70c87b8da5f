/*
 * Shows a payment page in a WebView dialog and turns its final redirect into a payment callback.
 * Every other URL loads inside the same WebView. The callback URL's query is parsed with
 * WXCommon.parseUrl, all registered dialogs are closed, and the result goes to the listener passed
 * in rather than the global one. show registers the dialog under tag so that closeAllDialog can
 * reach it.
 */
package com.jalralio.androidsdk.tw.plugin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalralio.androidsdk.tw.common.WXCallbackListener;
import com.jalralio.androidsdk.tw.common.WXCommon;
import com.jalralio.androidsdk.tw.common.WXDialogTaskManage;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;
import com.jalralio.androidsdk.tw.user.Play800Error;

import java.net.URLDecoder;

/**
 * 网页支付弹窗：页面跳到 http://androidcallback?error_code=...&order_id=...&cp_order_id=... 时回调结果，
 * 关闭所有支付弹窗
 */
public class WXPayDialog extends Play800BaseActivity {
	private Dialog dialog;
	private String tag;

	@SuppressWarnings("deprecation")
	public WXPayDialog(Context context, String url, String tag, final WXCallbackListener callback) {
		this.tag = tag;
		dialog = getCustomerDialog(context, "play800_webview_");
		WebView webView = (WebView) findView(dialog, "WX_wv_findpassword");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loadUrl keeps navigation inside this WebView instead of
				// handing it to another app.
				if (!url.startsWith("http://androidcallback")) {
					view.loadUrl(url);
					return true;
				}
				Bundle dic = WXCommon.parseUrl(url);
				String error_code = dic.getString("error_code");
				WXDialogTaskManage.getInstance().closeAllDialog();
				// A missing error_code or "0" counts as success; any other value must parse as an
				// integer, and error_msg is URL-decoded here because parseUrl leaves values
				// encoded.
				if (error_code != null && !"0".equals(error_code)) {
					callback.paymentError(new Play800Error(Integer.parseInt(error_code),
							URLDecoder.decode(dic.getString("error_msg", ""))));
				} else {
					Bundle params = new Bundle();
					params.putString("cp_order_id", dic.getString("cp_order_id"));
					params.putString("order_id", dic.getString("order_id"));
					callback.paymentSuccess(params);
				}
				return true;
			}
		});
		webView.loadUrl(url);
		findView(dialog, "WX_iv_find_passwrod_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Closing by hand also unregisters the tag, so a later closeAllDialog skips this
				// dialog.
				WXDialogTaskManage.getInstance().removeDialog(WXPayDialog.this.tag);
			}
		});
	}

	public void show() {
		WXDialogTaskManage.getInstance().putDialog(tag, dialog);
		dialog.show();
	}
}
