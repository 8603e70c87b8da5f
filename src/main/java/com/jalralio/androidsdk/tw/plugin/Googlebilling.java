/*
 * Runs a Google Play purchase with two server round trips. Purchase creates an order for the sku
 * and then starts the store's buy intent with the returned order_id under REQUEST_CODE; onResult
 * sends the purchase data to the verify method through charge. init and setParam must be called
 * before Purchase, because the activity and the parameter bundle are read there and again in
 * onResult. charge is also used by OnStorePay.
 */
package com.jalralio.androidsdk.tw.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXDialogTaskManage;
import com.jalralio.androidsdk.tw.common.WXRequest;
import com.jalralio.androidsdk.tw.common.WXResponse;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;
import com.jalralio.androidsdk.tw.user.Play800Error;

import org.json.JSONObject;

import standin.GooglePlayStore;

/**
 * Google Play 内购（单例）：服务器下单后打开商店的购买界面（请求码 10001），
 * 结果经 onActivityResult → Play800ManageUser.onResult → onResult 回来，再由服务器校验。
 */
public class Googlebilling extends Play800BaseActivity {
	public static final int REQUEST_CODE = 10001;
	private static Googlebilling instance = null;
	private Activity activity;
	private String sku;
	private Bundle bundle;

	public static synchronized Googlebilling getInstance() {
		if (instance == null) {
			instance = new Googlebilling();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param sku 商品 id
	 * @param bundle 下单参数（sid、cp_order_id、uid 与公共参数）
	 */
	public void setParam(String sku, Bundle bundle) {
		this.sku = sku;
		this.bundle = bundle;
	}

	public void Purchase() {
		// Copied so that adding product_id leaves unchanged the bundle that onResult reuses later.
		Bundle params = new Bundle(bundle);
		params.putString("product_id", sku);
		new WXRequest().send(WXConfig.WXMethodChargeCreate, params, new WXResponse() {
			@Override
			public void success(JSONObject json) {
				String order_id = json.optJSONObject("data").optString("order_id");
				// Started from the stored activity, so that activity's onActivityResult receives
				// REQUEST_CODE.
				activity.startActivityForResult(GooglePlayStore.buyIntent(sku, order_id), REQUEST_CODE);
			}

			@Override
			public void error(String msg) {
				_callback.paymentError(new Play800Error(Play800Error.Pay_Fail, msg));
			}
		});
	}

	/**
	 * 购买界面的结果：RESPONSE_CODE 0 为已付款，送服务器校验；1 为取消，其他为失败
	 */
	public void onResult(int requestCode, int resultCode, Intent data) {
		// A missing result intent counts as a user cancel, and an intent without RESPONSE_CODE
		// counts as RESULT_ERROR.
		int response = data == null ? GooglePlayStore.RESULT_USER_CANCELED
				: data.getIntExtra(GooglePlayStore.RESPONSE_CODE, GooglePlayStore.RESULT_ERROR);
		// Order of checks: a non-OK activity result or a cancel code reports Pay_Cancel, any other
		// non-OK response code reports Pay_Fail, and only RESULT_OK together with an OK response
		// code goes on to the server.
		if (resultCode != Activity.RESULT_OK || response == GooglePlayStore.RESULT_USER_CANCELED) {
			_callback.paymentError(new Play800Error(Play800Error.Pay_Cancel, "支付取消"));
		} else if (response != GooglePlayStore.RESULT_OK) {
			_callback.paymentError(new Play800Error(Play800Error.Pay_Fail, "支付失败"));
		} else {
			Bundle params = new Bundle(bundle);
			params.putString("purchase_data", data.getStringExtra(GooglePlayStore.PURCHASE_DATA));
			charge(WXConfig.WXMehtodPayGoogleVerify, params);
		}
	}

	/**
	 * 把商店的购买凭证交给服务器，成功后关闭支付弹窗并回调 paymentSuccess（order_id、cp_order_id）
	 */
	static void charge(String method, Bundle params) {
		new WXRequest().send(method, params, new WXResponse() {
			@Override
			public void success(JSONObject json) {
				// Dialogs are closed only on success; on failure they stay open, and Pay_Fail
				// carries the server's message.
				JSONObject data = json.optJSONObject("data");
				Bundle result = new Bundle();
				result.putString("order_id", data.optString("order_id"));
				result.putString("cp_order_id", data.optString("cp_order_id"));
				WXDialogTaskManage.getInstance().closeAllDialog();
				_callback.paymentSuccess(result);
			}

			@Override
			public void error(String msg) {
				_callback.paymentError(new Play800Error(Play800Error.Pay_Fail, msg));
			}
		});
	}
}
