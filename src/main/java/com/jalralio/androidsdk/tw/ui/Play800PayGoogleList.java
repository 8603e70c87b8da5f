/*
 * Fetches the purchase price tiers from the server and shows them in a list dialog. show() copies
 * the order bundle, adds the pay type, and requests the list. Only when priceListRes arrives does
 * it fill a new adapter, register the dialog with WXDialogTaskManage as PriceListDialog and
 * display it. Subclasses switch stores by overriding createAdapter and payType, the only two
 * hooks.
 */
package com.jalralio.androidsdk.tw.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.jalralio.androidsdk.tw.adapter.MBaseAdapter;
import com.jalralio.androidsdk.tw.adapter.PayGoogleListAdapter;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXDialogTaskManage;
import com.jalralio.androidsdk.tw.common.WXRequest;
import com.jalralio.androidsdk.tw.common.WXResponse;
import com.jalralio.androidsdk.tw.model.PayGoogleEntity;

import java.util.ArrayList;

/**
 * 
 * 功能描述：Google Play 充值档位列表，bundle 为下单参数（sid、cp_order_id、uid 与公共参数）<br/>
 */
public class Play800PayGoogleList extends Play800BaseActivity {
	protected Bundle bundle;
	protected Context listContext;

	public Play800PayGoogleList(Context context, Bundle bundle) {
		this.listContext = context;
		this.bundle = bundle;
	}

	/** 档位的适配器 */
	protected MBaseAdapter<PayGoogleEntity> createAdapter() {
		return new PayGoogleListAdapter(listContext, bundle);
	}

	/** 向服务器取档位时的支付类型 */
	protected int payType() {
		return WXConfig.WXPAY_GOOGLEPLAY;
	}

	public void show() {
		final Dialog dialog = getCustomerDialog(listContext, "play800_paylist_small");
		final ListView listView = (ListView) findView(dialog, "lv_paylist");
		// A copy is made so that paytype is not written into the caller's bundle; the adapter
		// receives the original bundle without it.
		Bundle params = new Bundle(bundle);
		params.putInt("paytype", payType());
		new WXRequest().getPriceList(params, new WXResponse() {
			@Override
			public void priceListRes(ArrayList<PayGoogleEntity> priceListRes) {
				// The adapter is created through the overridable hook, so a subclass's rows
				// replace these without changing this flow.
				MBaseAdapter<PayGoogleEntity> adapter = createAdapter();
				adapter.appendToList(priceListRes, true);
				listView.setAdapter(adapter);
				WXDialogTaskManage.getInstance().putDialog("PriceListDialog", dialog);
				// Nothing is displayed until the server answers, so if priceListRes is never
				// called, no dialog appears.
				dialog.show();
			}
		});
	}
}
