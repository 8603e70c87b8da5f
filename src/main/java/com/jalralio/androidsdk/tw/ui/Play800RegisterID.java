/*
 * Shows the account registration dialog from the "play800_register_id_small" layout, finds its
 * views by resource name and wires their listeners. The constructor builds a new dialog only when
 * the shared RegisterDialog is missing or hidden, so a dialog already on screen is kept as it is.
 * On the register button, registerSubmit trims the inputs and checks them in a fixed order. It
 * calls WXRequest.register only if every check passes and the agreement box is ticked; each
 * failure shows its own localized message instead. Other controls toggle password visibility, go
 * back to the login flow or open the agreement page in Play800user_Center.
 */
package com.jalralio.androidsdk.tw.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralio.androidsdk.tw.common.WXCommon;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXRequest;
import com.jalralio.androidsdk.tw.user.Play800Error;
import com.jalralio.androidsdk.tw.user.Play800ManageUser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 功能描述：注册界面功能实现<br/>
 */
public class Play800RegisterID extends Play800BaseActivity {
	/**
	 * Optional email input; registerSubmit validates it only when it is not empty.
	 */
	private EditText WX_et_registerid_email ;
	private static final String TAG = "Play800Register";
	public EditText et_account_registerid;// 用戶名
	public EditText et_password_registerid;// 密碼
	private EditText et_password_registerid_repeat;//重复輸入密碼
	public ImageView wx_dialog_close_registerid;// 關閉按鈕
	public ImageView p_eye_close;// 顯示密碼按鈕
	public Button bt_rs_registerid;// 注册按鈕
	public ImageView bt_back_registerid;// 返回
	/**
	 * Time of the last accepted register click, in milliseconds; it starts at 0, so the first
	 * click always passes the one-second guard.
	 */
	private long lastClick;
	/**
	 * Tracks whether the first password field currently shows its text, so each eye tap flips both
	 * the icon and the input type.
	 */
	private boolean isClecked = false;// 判斷  p_eye_close  按鈕  是否被點擊
	private boolean isChecked = false;// 用户协议勾选框
	public CheckBox wx_registerid_cb;// 用户协议勾选框
	public TextView wx_tv_registerid_cb;

	/**
	 * 
	 * 功能描述：注册弹窗创建<br/>
	 * 
	 * @param context
	 */
	public Play800RegisterID(Context context) {
		this.context = context;	
		// If a register dialog is already showing, it is not rebuilt and initView is skipped, so
		// show() shows that existing dialog.
		if (RegisterDialog == null || !RegisterDialog.isShowing()) {
			RegisterDialog = getCustomerDialog(context, "play800_register_id_small");
			initView();	
	
		}
	}

	/**
	 * 
	 * 功能描述：注册的按钮监听及输入框监听<br/>
	 * 
	 */
	private void initView() {
		
		// Every view is looked up by name in the dialog; an id missing from the host resources
		// gives 0, and findViewById then returns null.
		bt_back_registerid=(ImageView)RegisterDialog.findViewById(context.getResources().getIdentifier("bt_back_registerid", "id", context.getPackageName()));
		bt_rs_registerid = (Button) RegisterDialog.findViewById(context.getResources().getIdentifier("bt_rs_registerid", "id", context.getPackageName()));
		et_account_registerid = (EditText)RegisterDialog.findViewById(context.getResources().getIdentifier("et_account_registerid", "id", context.getPackageName()));
		et_password_registerid = (EditText) RegisterDialog.findViewById(context.getResources().getIdentifier("et_password_registerid", "id", context.getPackageName()));
		et_password_registerid_repeat = (EditText) RegisterDialog.findViewById(context.getResources().getIdentifier("et_password_registerid_repeat", "id", context.getPackageName()));
		WX_et_registerid_email = (EditText) RegisterDialog.findViewById(context.getResources().getIdentifier("WX_et_registerid_email", "id", context.getPackageName()));//REGSTER email
		
		wx_dialog_close_registerid=(ImageView)RegisterDialog.findViewById(context.getResources().getIdentifier("wx_dialog_close_registerid", "id", context.getPackageName()));	
		p_eye_close=(ImageView)RegisterDialog.findViewById(context.getResources().getIdentifier("p_eye_close", "id", context.getPackageName()));	
		wx_registerid_cb=(CheckBox)RegisterDialog.findViewById(context.getResources().getIdentifier("wx_registerid_cb", "id", context.getPackageName()));
		wx_tv_registerid_cb=(TextView)RegisterDialog.findViewById(context.getResources().getIdentifier("wx_tv_registerid_cb", "id", context.getPackageName()));
		p_eye_close.setOnClickListener(new View.OnClickListener() {// 顯示密碼按鈕點擊事件
			@Override
			public void onClick(View view) {

				if (!isClecked) {
					p_eye_close.setBackgroundResource(context.getResources().getIdentifier("p_eye_on", "drawable", context.getPackageName()));
					// Only the first password field changes its input type; the repeat field stays
					// as the layout defines it.
					et_password_registerid.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					isClecked = true;
				} else {
					p_eye_close.setBackgroundResource(context.getResources().getIdentifier("p_eye_close", "drawable", context.getPackageName()));
					et_password_registerid.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isClecked = false;
				}

			}
		});

		wx_dialog_close_registerid.setOnClickListener(new View.OnClickListener() {// 關閉按鈕點擊事件

			@Override
			public void onClick(View v) {
				RegisterDialog.dismiss();

			}
		});

		bt_rs_registerid.setOnClickListener(new View.OnClickListener(){//注册按钮点击事件
			
			@Override
			public void onClick(View arg0) {
				// Debounces taps: after an accepted tap at 0 ms, a tap at 800 ms is ignored and
				// one at 1200 ms is accepted, because the gap must exceed 1000 ms.
				if (System.currentTimeMillis() - lastClick > 1000) {
					lastClick = System.currentTimeMillis();
					registerSubmit();
				}
			}
		});

		bt_back_registerid.setOnClickListener(new View.OnClickListener() {// 返回按鈕點擊事件

			@Override
			public void onClick(View v) {
				RegisterDialog.dismiss();
				// Dismisses this dialog first, then reopens the login flow through the
				// Play800ManageUser singleton.
				Play800ManageUser.getInstance().Login();

			}
		});
		wx_tv_registerid_cb.setOnClickListener(new View.OnClickListener() {// 用户协议點擊事件

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Play800user_Center.class);
				// The agreement page URL is WXConfig.RegAgreementUrl followed by the standard
				// request parameters joined by WXCommon.splice.
				intent.putExtra("url", WXConfig.RegAgreementUrl + WXCommon.splice(new WXRequest().getParamBundle()));
				context.startActivity(intent);	
			}
		});
		wx_registerid_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}

		});
		
		RegisterDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back key reports the login as cancelled through _callback and dismisses the
				// dialog; returning false does not consume the event.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					_callback.loginError(new Play800Error(Play800Error.Login_Cancel, "登录取消"));
					RegisterDialog.dismiss();
				}
				return false;

			}
		});
	}

	
	/**
	 * 
	 * 功能描述：注册接口，调取注册流程<br/>
	 *
	 */
	public void registerSubmit() {
		// All four inputs are trimmed first, so leading or trailing spaces neither count toward
		// the length limits nor break the repeat-password match.
		String account = et_account_registerid.getText().toString().trim();
		String password = et_password_registerid.getText().toString().trim();
		String email = WX_et_registerid_email.getText().toString().trim();
		String password_r = et_password_registerid_repeat.getText().toString().trim();
		// Checks run in this order and stop at the first failure: both fields filled, then account
		// length 6 to 25, then password length 6 to 20, then email format, then passwords match,
		// then agreement ticked. For example, a five-character account shows the username alert
		// even if every other field is wrong.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			WXCommon.alert(context, context.getString(context.getResources().getIdentifier("LoginActivity_isEmpty", "string", context.getPackageName())));
		} else if (account.length() < 6 || account.length() > 25) {
			WXCommon.alert(context, context.getString(context.getResources().getIdentifier("LoginActivity_alter_username", "string", context.getPackageName())));
		} else if (password.length() < 6 || password.length() > 20) {
			WXCommon.alert(context, context.getString(context.getResources().getIdentifier("LoginActivity_alter_password", "string", context.getPackageName())));
		}else if(!TextUtils.isEmpty(email)&&!CheckEmail(email))
		{
			WXCommon.alert(context, context.getString(context.getResources().getIdentifier("RegisterActivity_alter_email", "string", context.getPackageName())));
		}
		else if(!password.equals(password_r)){
			WXCommon.alert(context, context.getString(context.getResources().getIdentifier("RegisterActivity_alter_passwordNotTheSame", "string", context.getPackageName())));
		}
		else if (wx_registerid_cb.isChecked()) {
			WXRequest request = new WXRequest();
			// The email is read and trimmed again here; the result equals the email value checked
			// above.
			request.register(account, password, WX_et_registerid_email.getText().toString().trim(), 0);
		} else {
			// 未勾选用户协议
			Toast.makeText(context, context.getString(context.getResources().getIdentifier("BuildActivity_isChecked", "string", context.getPackageName())), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * 功能描述：邮箱验证<br/>
	 * 
	 * @param email 电子邮件
	 * @return 格式是否正确
	 */
	public static boolean CheckEmail(String email) {

		// 电子邮件
		String check = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(email);
		return matcher.matches();
	}


	/**
	 * 
	 * 功能描述：显示弹出框<br/>
	 * 
	 */
	public void show() {
		
		// Shows the dialog held in RegisterDialog, which may have been created by an earlier
		// instance.
		RegisterDialog.show();
	}

}
