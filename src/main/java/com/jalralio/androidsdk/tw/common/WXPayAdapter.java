/*
 * Lets the game hand the SDK its current order, role, server and callback as one
 * WXBuoyPayInfoModel.
 */
package com.jalralio.androidsdk.tw.common;

import com.jalralio.androidsdk.tw.model.WXBuoyPayInfoModel;

/**
 * 游戏提供当前的支付信息（订单、角色、服务器、回调）
 */
public interface WXPayAdapter {

	WXBuoyPayInfoModel getPayInfo();
}
