/*
 * Callback base with empty default methods. WXRequest.send calls success or error on the main
 * thread, and getPayTypeList and getPriceList turn success into payTypeListRes or priceListRes, so
 * callers override only the methods their request reaches.
 */
package com.jalralio.androidsdk.tw.common;

import com.jalralio.androidsdk.tw.model.PayGoogleEntity;
import com.jalralio.androidsdk.tw.model.PayTypeEntity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * WXRequest 的结果回调（主线程），调用方覆盖需要的方法
 */
public class WXResponse {

	public void payTypeListRes(ArrayList<PayTypeEntity> payTypeListRes) {
	}

	public void priceListRes(ArrayList<PayGoogleEntity> priceListRes) {
	}

	/** 服务器返回成功时的整个应答（code、data） */
	public void success(JSONObject json) {
	}

	/** 服务器拒绝或网络错误 */
	public void error(String msg) {
	}
}
