/*
 * Mutable holder for the game's payment context: its order id, role id and name, server id and a
 * callback listener, exposed through plain getters and setters that do no checks.
 */
package com.jalralio.androidsdk.tw.model;

import com.jalralio.androidsdk.tw.common.WXCallbackListener;

/**
 * 游戏传入的支付信息
 */
public class WXBuoyPayInfoModel {
	private String cp_order_id;
	private String roleid;
	private String rolename;
	private String sid;
	/**
	 * Listener carried with this order's data, separate from the global
	 * Play800BaseActivity._callback.
	 */
	private WXCallbackListener listener;

	public String getCp_order_id() {
		return cp_order_id;
	}

	public void setCp_order_id(String cp_order_id) {
		this.cp_order_id = cp_order_id;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public WXCallbackListener getListener() {
		return listener;
	}

	public void setListener(WXCallbackListener listener) {
		this.listener = listener;
	}
}
