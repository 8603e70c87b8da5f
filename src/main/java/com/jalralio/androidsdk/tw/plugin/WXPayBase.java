/*
 * Opens one payment channel for the order described by the static fields sid, cp_order_id and uid.
 * Each opener copies WXRequest's base parameters and adds those fields. OneStore and Google Play
 * then show a native product list; every other channel builds a URL from WXConfig.WXbaseUrl, a
 * per-channel method constant and WXCommon.splice of the bundle, and shows it in a WXPayDialog
 * reporting to the inherited _callback. The static fields must be set before any opener runs,
 * because they are read as they stand.
 */
package com.jalralio.androidsdk.tw.plugin;

import android.os.Bundle;

import com.jalralio.androidsdk.tw.common.WXCommon;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXRequest;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;
import com.jalralio.androidsdk.tw.ui.Play800PayGoogleList;
import com.jalralio.androidsdk.tw.ui.Play800PayOneStoreList;

public class WXPayBase extends Play800BaseActivity {
	/**
	 * These fields are static, so all instances share them and the values persist until they are
	 * overwritten.
	 */
	public static String sid;
	public static String cp_order_id;
	public static int uid;
	public static String order_id;
	
	public void openOnStorePay(){
		// Each call starts from a fresh parameter bundle, so values never carry over between
		// openers.
		Bundle _nb = new WXRequest().getParamBundle();
		_nb.putString("sid", sid);
		_nb.putString("cp_order_id", cp_order_id);
		_nb.putInt("uid",uid);
		System.out.println("openOnStorePay:"+_nb);
		new Play800PayOneStoreList(context,_nb).show();
	}
	
	public void openGooglePlay(){
		Bundle _nb = new WXRequest().getParamBundle();
		_nb.putString("sid", sid);
		_nb.putString("cp_order_id", cp_order_id);
		_nb.putInt("uid",uid);
		System.out.println("openGooglePlay:"+_nb);
		new Play800PayGoogleList(context,_nb).show();
	}
	
	public void openGashOnline(){
		Bundle _nb = new WXRequest().getParamBundle();
		_nb.putString("sid", sid);
		_nb.putString("cp_order_id", cp_order_id);
		_nb.putInt("uid",uid);
		// The web channels differ only in the method constant, the dialog title and, for Gash
		// card, area_type.
		String url = WXConfig.WXbaseUrl+WXConfig.WXMethodPay_GashOnline+WXCommon.splice(_nb);
		System.out.println("openOnline:"+url);
		new WXPayDialog(context,url,"GashOnline",_callback).show();	
	}
	
	public void openGashCard(String type){
		Bundle _nb = new WXRequest().getParamBundle();
		_nb.putString("sid", sid);
		_nb.putString("cp_order_id", cp_order_id);
		// The card area type comes from the caller and is added to the URL parameters.
		_nb.putString("area_type", type);
		_nb.putInt("uid",uid);
		String url = WXConfig.WXbaseUrl+WXConfig.WXMethodPay_GashCard+WXCommon.splice(_nb);
		System.out.println("openCard:"+url);
		new WXPayDialog(context,url,"GashCard",_callback).show();
	}

	public void openMycardCard(){
		Bundle _nb = new WXRequest().getParamBundle();
		_nb.putString("sid", sid);
		_nb.putString("cp_order_id", cp_order_id);
		_nb.putInt("uid",uid);
		String url = WXConfig.WXbaseUrl+WXConfig.WXMethodPay_MycardCard+WXCommon.splice(_nb);
		System.out.println("openMycardCard:"+url);
		new WXPayDialog(context,url,"MycardCard",_callback).show();
	}
	
	public void openMycardOnline(){
		Bundle _nb = new WXRequest().getParamBundle();
		_nb.putString("sid", sid);
		_nb.putString("cp_order_id", cp_order_id);
		_nb.putInt("uid",uid);
		String url = WXConfig.WXbaseUrl+WXConfig.WXMethodPay_MycardOnLine+WXCommon.splice(_nb);
		System.out.println("openMycardOnline:"+url);
		new WXPayDialog(context,url,"MycardOnline",_callback).show();
	}
	
	public void openPaypal(){
		Bundle _nb = new WXRequest().getParamBundle();
		_nb.putString("sid", sid);
		_nb.putString("cp_order_id", cp_order_id);
		_nb.putInt("uid",uid);
		String url = WXConfig.WXbaseUrl+WXConfig.WXMethodPay_Paypal+WXCommon.splice(_nb);
		System.out.println("openPaypal:"+url);
		new WXPayDialog(context,url,"Paypal",_callback).show();
	}
	
	public void openMol(){
		Bundle _nb = new WXRequest().getParamBundle();
		_nb.putString("sid", sid);
		_nb.putString("cp_order_id", cp_order_id);
		_nb.putInt("uid",uid);
		String url = WXConfig.WXbaseUrl+WXConfig.WXMethodPay_Mol+WXCommon.splice(_nb);
		System.out.println("openMol:"+url);
		new WXPayDialog(context,url,"Mol",_callback).show();
	}
}
