/*
 * Plain holder for one payment method, filled by WXRequest.getPayTypeList from the server's id,
 * name and picname.
 */
package com.jalralio.androidsdk.tw.model;

/**
 * 支付方式：id、名称、图标名（drawable）
 */
public class PayTypeEntity {
	public int id;
	public String name;
	public String picname;

	public PayTypeEntity(int id, String name, String picname) {
		this.id = id;
		this.name = name;
		this.picname = picname;
	}
}
