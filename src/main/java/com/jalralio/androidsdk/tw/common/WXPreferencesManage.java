/*
 * Persists users as JSON strings in one private SharedPreferences file: the current user as a
 * single object and the account history as an array, newest first. saveUser writes both keys in
 * one commit, getUserList and getUserEntityInfo read them back, and toJson and toEntity fix the
 * stored field names on both sides.
 */
package com.jalralio.androidsdk.tw.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralio.androidsdk.tw.model.Play800UserEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息存储：当前用户存在 WXConfig.WXTmpPFkey 下，登录过的帐号列表存在 WXConfig.WXUserKey 下。
 * 密码以 Play800ManageUser.encrypt 后的形式保存。
 */
public class WXPreferencesManage {
	private SharedPreferences preferences;

	public WXPreferencesManage(Context context) {
		preferences = context.getSharedPreferences("wx_sdk_preferences", Context.MODE_PRIVATE);
	}

	/**
	 * 取出 key 下保存的用户，没有时返回 null
	 */
	public Play800UserEntity getUserEntityInfo(String key) {
		// Every exception is caught, so a missing key or an unreadable record yields null rather
		// than a crash.
		try {
			return toEntity(new JSONObject(preferences.getString(key, null)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 保存为当前用户，并放到帐号列表最前面（同 uid 的旧记录替换掉）
	 */
	public void saveUser(Play800UserEntity user) {
		JSONArray list = new JSONArray();
		try {
			// The new user goes first, followed by every older entry with a different uid, so
			// saving a user again moves it to the top without duplicating it.
			list.put(toJson(user));
			for (Play800UserEntity old : getUserList()) {
				if (!old.uid.equals(user.uid)) {
					list.put(toJson(old));
				}
			}
			// Both keys are written through one editor and one commit, so the current user and the
			// list are updated together.
			preferences.edit().putString(WXConfig.WXTmpPFkey, toJson(user).toString())
					.putString(WXConfig.WXUserKey, list.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录过的帐号列表
	 */
	public List<Play800UserEntity> getUserList() {
		List<Play800UserEntity> users = new ArrayList<Play800UserEntity>();
		try {
			// An absent key reads as an empty array. A corrupt entry ends the loop, and the users
			// parsed before it are still returned.
			JSONArray list = new JSONArray(preferences.getString(WXConfig.WXUserKey, "[]"));
			for (int i = 0; i < list.length(); i++) {
				users.add(toEntity(list.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return users;
	}

	/**
	 * 从帐号列表中删除一个帐号
	 */
	public void delOneKey(String uid) {
		JSONArray list = new JSONArray();
		try {
			for (Play800UserEntity user : getUserList()) {
				if (!uid.equals(user.uid)) {
					list.put(toJson(user));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		preferences.edit().putString(WXConfig.WXUserKey, list.toString()).commit();
	}

	public void removeKey(String key) {
		preferences.edit().remove(key).commit();
	}

	private JSONObject toJson(Play800UserEntity user) throws JSONException {
		return new JSONObject().put("uid", user.uid).put("sessionId", user.sessionId)
				.put("userName", user.userName).put("passWord", user.passWord).put("isTmp", user.isTmp);
	}

	private Play800UserEntity toEntity(JSONObject json) throws JSONException {
		// A missing uid or userName throws. A missing sessionId or passWord falls back to an empty
		// string, and a missing isTmp falls back to "NO".
		return new Play800UserEntity(json.getString("uid"), json.optString("sessionId"),
				json.getString("userName"), json.optString("passWord"), json.optString("isTmp", "NO"));
	}
}
