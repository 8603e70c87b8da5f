/*
 * Runs a ONE store purchase. setParam stores a copy of the order parameters with product_id added,
 * and Purchase opens the store for the entity's name. On completion the purchase data goes to
 * Googlebilling.charge with the ONE store create method, which reports success or failure to the
 * global callback. init must run first to supply the activity.
 */
package com.jalralio.androidsdk.tw.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.model.PayGoogleEntity;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;
import com.jalralio.androidsdk.tw.user.Play800Error;

import standin.OneStore;

/**
 * ONE store 内购（单例）：商店付款后把购买凭证交给服务器建单
 */
public class OnStorePay extends Play800BaseActivity {
	private static OnStorePay instance = null;
	private Activity activity;
	private Bundle bundle;

	public static synchronized OnStorePay getInstance() {
		if (instance == null) {
			instance = new OnStorePay();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param name 商品 id
	 * @param bundle 下单参数（sid、cp_order_id、uid 与公共参数）
	 */
	public void setParam(String name, Bundle bundle) {
		this.bundle = new Bundle(bundle);
		this.bundle.putString("product_id", name);
	}

	public void Purchase(PayGoogleEntity entity) {
		OneStore.purchase(activity, entity.name, new OneStore.PurchaseListener() {
			@Override
			public void onPurchased(String purchaseData) {
				Bundle params = new Bundle(bundle);
				params.putString("purchase_data", purchaseData);
				Googlebilling.charge(WXConfig.WXMethodOneStoreChargeCreate, params);
			}

			@Override
			public void onCanceled() {
				// A cancel is reported at once, without any server call.
				_callback.paymentError(new Play800Error(Play800Error.Pay_Cancel, "支付取消"));
			}
		});
	}
}
