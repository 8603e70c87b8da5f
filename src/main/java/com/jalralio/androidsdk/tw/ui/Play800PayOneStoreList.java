/*
 * Reuses the parent's price-list dialog flow unchanged. It swaps only the row adapter and the pay
 * type sent with the price request, so the server returns this store's tiers and
 * PayOnStoreListAdapter handles the rows.
 */
package com.jalralio.androidsdk.tw.ui;

import android.content.Context;
import android.os.Bundle;

import com.jalralio.androidsdk.tw.adapter.MBaseAdapter;
import com.jalralio.androidsdk.tw.adapter.PayOnStoreListAdapter;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.model.PayGoogleEntity;

/**
 * 
 * 功能描述：ONE store 充值档位列表<br/>
 */
public class Play800PayOneStoreList extends Play800PayGoogleList {

	public Play800PayOneStoreList(Context context, Bundle bundle) {
		super(context, bundle);
	}

	@Override
	protected MBaseAdapter<PayGoogleEntity> createAdapter() {
		return new PayOnStoreListAdapter(listContext, bundle);
	}

	@Override
	protected int payType() {
		return WXConfig.WXPAY_GASHCARD_OneStore;
	}
}
