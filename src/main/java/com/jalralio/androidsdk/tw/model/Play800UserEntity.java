/*
 * Mutable record of one account, built in WXRequest.onLogin and saved and read back by
 * WXPreferencesManage.
 */
package com.jalralio.androidsdk.tw.model;

/**
 * 用户信息。passWord 为加密后的密码，isTmp 为 "YES" 表示游客帐号。
 */
public class Play800UserEntity {
	public String uid;
	public String sessionId;
	public String userName;
	public String passWord;
	/**
	 * Kept as a string, not a boolean; a stored record without it reads back as "NO".
	 */
	public String isTmp;

	public Play800UserEntity(String uid, String sessionId, String userName, String passWord, String isTmp) {
		this.uid = uid;
		this.sessionId = sessionId;
		this.userName = userName;
		this.passWord = passWord;
		this.isTmp = isTmp;
	}

	public String toString() {
		return "uid:" + uid + " userName:" + userName + " sessionId:" + sessionId + " passWord:" + passWord
				+ " isTmp:" + isTmp;
	}
}
