/*
 * Demo screen that drives the SDK singleton Play800ManageUser. onCreate registers callListener,
 * sets portrait orientation and calls init before any button can trigger login, payment, logout,
 * buoy or share actions. Each SDK result comes back through callListener and is shown in a plain
 * alert via dialog. Lifecycle events and onActivityResult are forwarded to the singleton, passing
 * both the Activity and the Application state. After a login succeeds, a pay adapter is installed
 * that supplies fixed role data and a random order id.
 */
package com.jalralio.androidsdk.tw.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cosen.eng.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jalralio.androidsdk.tw.common.BuoyManage;
import com.jalralio.androidsdk.tw.common.WXAppInfo;
import com.jalralio.androidsdk.tw.common.WXCallbackListener;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXLogUtil;
import com.jalralio.androidsdk.tw.common.WXPayAdapter;
import com.jalralio.androidsdk.tw.common.WXPreferencesManage;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.model.WXBuoyPayInfoModel;
import com.jalralio.androidsdk.tw.user.Play800Error;
import com.jalralio.androidsdk.tw.user.Play800ManageUser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener{

	private static final String TAG = "MainActivity";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 2000;
	private Context _context;
	private TextView _callback_textview;
	private final int MSG = 1;
	
	/**
	 * Logs a Base64 SHA digest of each signing certificate of the named package, one log line per
	 * signature; a missing package or digest algorithm is logged instead of thrown.
	 */
	void printKeyHash(){
		try{
	        PackageInfo info = getPackageManager().getPackageInfo("com.jalralio.androidsdk.tw.demo",PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
	        }

	    catch (PackageManager.NameNotFoundException e) {
	        Log.d("KeyHash:", e.toString());

	    } catch (NoSuchAlgorithmException e) {
	        Log.d("KeyHash:", e.toString());
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("test");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		printKeyHash();
		_context = this;
		// The listener and orientation are installed before init, so both are already in place
		// when init runs and when any later click reaches the SDK.
		Play800ManageUser.getInstance().setCallbackListener(callListener);
		Play800ManageUser.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Play800ManageUser.getInstance().init(this);
			
		// The returned boolean is ignored. On an unrecoverable Play services error
		// checkPlayServices calls finish(), yet onCreate still goes on to initView and the logging
		// below.
		checkPlayServices();
		
		initView();

		// Logs the screen metrics WXAppInfo holds once init has run.
		WXLogUtil.d(TAG, "ScreenH:"+ WXAppInfo.getInstance().ScreenH);
		WXLogUtil.d(TAG, "ScreenW："+ WXAppInfo.getInstance().ScreenW);
		WXLogUtil.d(TAG, "density："+ WXAppInfo.getInstance().density);
		WXLogUtil.d(TAG, "densityDpi："+ WXAppInfo.getInstance().densityDpi);

	}
	
	/** Google Play服务可用则返回true **/
	private boolean checkPlayServices() {
		// Any code other than SUCCESS returns false. Recoverable codes show the Play services
		// error dialog with request code PLAY_SERVICES_RESOLUTION_REQUEST (2000), so its result
		// arrives in onActivityResult and is forwarded to the SDK like any other result.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Views are looked up by R.color ids, so the layout must use these same ids. All seven are
	 * routed to onClick.
	 */
	private void initView(){
		findViewById(R.color.wx_btn_price).setOnClickListener(this);
		findViewById(R.color.wx_grey).setOnClickListener(this);
		findViewById(R.color.wx_dialog_transparent).setOnClickListener(this);
		findViewById(R.color.common_signin_btn_dark_text_default).setOnClickListener(this);
		findViewById(R.color.common_signin_btn_dark_text_pressed).setOnClickListener(this);
		findViewById(R.color.common_signin_btn_dark_text_disabled).setOnClickListener(this);
		findViewById(R.color.common_signin_btn_dark_text_focused).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {

		// Dispatches on view id to one of seven actions: logout, open the login-type picker, pay,
		// show the stored user, show the buoy, hide the buoy, or share.
		if(v.getId()==R.color.wx_dialog_transparent){
			Play800ManageUser.getInstance().onLogout();
		}else if (v.getId() == R.color.wx_btn_price) {
			Play800ManageUser.getInstance().onSelectLoginTypeOpenView(this);
		}else if (v.getId() == R.color.wx_grey) {
			// nextInt(10000)+1 gives 1..10000, passed on as a decimal string; for example, nextInt
			// returning 0 pays "1".
			int i_val = new Random().nextInt(10000)+1;
			Play800ManageUser.getInstance().Payment(i_val+"");
		}else if(v.getId()==R.color.common_signin_btn_dark_text_default){
				// Reads the user saved under WXConfig.WXTmpPFkey. A null result shows a fixed "no
				// logged-in user" message; otherwise the entity's toString is shown.
				WXPreferencesManage _pre = new WXPreferencesManage(this);
	        	Play800UserEntity play800_user = _pre.getUserEntityInfo(WXConfig.WXTmpPFkey);
	        	if (play800_user == null) {
	        		dialog("当前未发现有登陆用户");
	        	}else{
	        		dialog(play800_user.toString());
	        	}
		}
		else if(v.getId()==R.color.common_signin_btn_dark_text_pressed){
			BuoyManage.getInstance(getApplicationContext()).showBuoy();
		}else if(v.getId()==R.color.common_signin_btn_dark_text_disabled){
			BuoyManage.getInstance(getApplicationContext()).leaveBuoy();
		}else if(v.getId()==R.color.common_signin_btn_dark_text_focused){
			// Builds a feed post bundle with name, caption, description, link and picture for the
			// SDK share call; the share outcome returns through shareCallBack.
			Bundle postParams = new Bundle();
			postParams.putString("name", "Facebook SDK for Android");
			postParams.putString("caption", "Build great social apps and get more installs.");
			postParams.putString("description", "The Facebook SDK for Android makes it easier and faster to develop Facebook integrated Android apps.");
			postParams.putString("link", "https://developers.facebook.com/android");
			postParams.putString("picture", "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");
			Play800ManageUser.getInstance().shareResults(postParams);

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result, whatever its request code, is forwarded to the SDK after the superclass
		// handles it.
		Play800ManageUser.getInstance().onResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows msgString in an alert whose single negative button only dismisses it. Every callback
	 * below reports through this method.
	 */
	protected void dialog(String msgString) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msgString);
		builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onStart() { 
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both overloads are called, first the one without arguments and then the one taking the
		// Application; onPause and onDestroy mirror this.
		Play800ManageUser.getInstance().onResume();
		Play800ManageUser.getInstance().onResume(getApplication());

	}

	@Override
	protected void onPause() {
		super.onPause();
		Play800ManageUser.getInstance().onPause();
		Play800ManageUser.getInstance().onPause(getApplication());

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Play800ManageUser.getInstance().onDestroy();
		Play800ManageUser.getInstance().onDestroy(getApplication());;
	}
	
	/**
	 * Created as a field initializer, so it exists before onCreate passes it to
	 * setCallbackListener. Methods reach the outer dialog through MainActivity.this.
	 */
	private WXCallbackListener callListener = new WXCallbackListener() {
		
		@Override
		public void paymentSuccess(final Bundle bundle) {
			MainActivity.this.dialog("充值成功："+bundle);
		}
		
		@Override
		public void paymentError(Play800Error error) {
			MainActivity.this.dialog("充值失败 errorCode:"+error.getMErrorCode()+" msg:"+error.getMErrorMessage());
		}
		
		@Override
		public void onError(int errorCode, final String msg) {
			MainActivity.this.dialog("Error-Code:"+errorCode+" msg:"+msg);
		}
		
		@Override
		public void logoutSuccess() {
			MainActivity.this.dialog("退出成功！");
		}
		
		@Override
		public void loginSuccess(final Bundle bundle) {
			MainActivity.this.dialog(""+bundle);
			
			// Installed again on each successful login. getPayInfo builds a fresh model on every
			// call.
			Play800ManageUser.getInstance().setBuyPayAdapter(new WXPayAdapter() {
				
				@Override
				public WXBuoyPayInfoModel getPayInfo() {
					WXBuoyPayInfoModel pay_model = new WXBuoyPayInfoModel();
					// The order id is "2015" followed by nextInt(9999999), which is 0..9999998
					// with no zero padding; for example, 42 gives "201542".
					pay_model.setCp_order_id("2015"+new Random().nextInt(9999999));
					pay_model.setRoleid("J484521324");
					pay_model.setRolename("Jayden");
					pay_model.setSid("7");
					// Payments started from this model report to the same callListener.
					pay_model.setListener(callListener);
					return pay_model;
				}
			});
		}
		
		@Override
		public void loginError(Play800Error error) {
			MainActivity.this.dialog("code:"+error.getMErrorCode()+"msg:"+error.getMErrorMessage());
		}
		
		@Override
		public void shareCallBack(int status) {
			// The status values come from shareDialog: 1 means posted, 2 means no post id or
			// canceled, and 0 means any other error.
			MainActivity.this.dialog("shareCallBack:"+status);
		}

	};
}
