/*
 * Copies a Facebook GraphUser's id and name into a Bundle under fbid and userName, the keys that
 * WXRequest.facebook_login sends.
 */
package com.jalralio.androidsdk.tw.common;

import android.os.Bundle;

import com.facebook.model.GraphUser;

/**
 * 第三方返回数据转换
 */
public class WXFormatRes {

	public Bundle facebookGraphUserToBundle(GraphUser user) {
		Bundle bundle = new Bundle();
		bundle.putString("fbid", user.getId());
		bundle.putString("userName", user.getName());
		return bundle;
	}
}
