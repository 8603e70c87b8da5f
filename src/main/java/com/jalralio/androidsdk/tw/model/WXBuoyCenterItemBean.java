/*
 * One tile of the user-center grid: pic names a drawable that is looked up by name, and link is
 * the page opened with sessionid and uid appended.
 */
package com.jalralio.androidsdk.tw.model;

/**
 * 用户中心的一项：链接、图片名、名称、类型
 */
public class WXBuoyCenterItemBean {
	public String link;
	public String pic;
	public String name;
	public String type;

	public WXBuoyCenterItemBean(String link, String pic, String name, String type) {
		this.link = link;
		this.pic = pic;
		this.name = name;
		this.type = type;
	}
}
