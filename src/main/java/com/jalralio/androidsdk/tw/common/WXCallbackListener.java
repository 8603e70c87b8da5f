/*
 * Callbacks the host game implements; Play800BaseActivity._setCallbackListener stores one instance
 * statically, and login, logout, payment, error and share results are reported through it.
 */
package com.jalralio.androidsdk.tw.common;

import android.os.Bundle;

import com.jalralio.androidsdk.tw.user.Play800Error;

/**
 * 游戏接入方实现的回调接口：登录、注销、支付、分享的结果
 */
public interface WXCallbackListener {

	void loginSuccess(Bundle bundle);

	void loginError(Play800Error error);

	void logoutSuccess();

	void paymentSuccess(Bundle bundle);

	void paymentError(Play800Error error);

	void onError(int errorCode, String msg);

	void shareCallBack(int status);
}
