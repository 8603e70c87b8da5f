/*
 * Singleton that answers whether a current user is saved; setContext must be called first, because
 * isCurr builds its WXPreferencesManage from the stored context.
 */
package com.jalralio.androidsdk.tw.model;

import android.content.Context;

import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXPreferencesManage;

/**
 * 当前用户判断（单例）
 */
public class WXUser {
	private static WXUser instance = null;
	private Context context;

	public static synchronized WXUser getInstance() {
		if (instance == null) {
			instance = new WXUser();
		}
		return instance;
	}

	public WXUser setContext(Context context) {
		this.context = context;
		return this;
	}

	/** 是否保存有当前用户 */
	public boolean isCurr() {
		// getUserEntityInfo returns null for a missing or unreadable record, so both cases count
		// as no current user.
		return new WXPreferencesManage(context).getUserEntityInfo(WXConfig.WXTmpPFkey) != null;
	}
}
