/*
 * Builds a payment-method picker dialog in code: a title row holding a text and a close icon,
 * above a ListView, all placed in a dialog from getCustomerDialog. initView then asks
 * WXRequest.getPayTypeList for the methods, and the response callback fills the list, registers
 * the dialog with WXDialogTaskManage under "PayTypeListDialog" and shows it. So the dialog appears
 * only when that response arrives, and show() adds nothing. Both constructors store their
 * arguments in fields inherited from WXPayBase before calling initView. Closing through the icon
 * or the back key reports Pay_Cancel through _callback.loginError.
 */
package com.jalralio.androidsdk.tw.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.jalralio.androidsdk.tw.adapter.PayTypeListAdapter;
import com.jalralio.androidsdk.tw.common.WXCallbackListener;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXDialogTaskManage;
import com.jalralio.androidsdk.tw.common.WXLogUtil;
import com.jalralio.androidsdk.tw.common.WXPreferencesManage;
import com.jalralio.androidsdk.tw.common.WXRequest;
import com.jalralio.androidsdk.tw.common.WXResponse;
import com.jalralio.androidsdk.tw.model.PayPriceEntity;
import com.jalralio.androidsdk.tw.model.PayTypeEntity;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.plugin.WXPayBase;
import com.jalralio.androidsdk.tw.user.Play800Error;

import java.util.ArrayList;

/**
 * 
 * 功能描述：选择支付列表弹窗<br/>
 */
public class Play800PayTypeList extends WXPayBase {

	/**
	 * Log tag for the debug lines written by both constructors.
	 */
	private static final String TAG = "Play800PayPriceList";

	private PayPriceEntity payPriceEntity;

	/**
	 * 
	 * 功能描述：带充值档位创建<br/>
	 * 
	 * @param context
	 * @param payPriceEntity
	 */
	public Play800PayTypeList(Context context, PayPriceEntity payPriceEntity) {
		// The first constructor sets only context and payPriceEntity before initView; callback,
		// order and user fields come from the second constructor.
		WXLogUtil.d(TAG, "初始化Play800PayTypeList");
		this.context = context;
		this.payPriceEntity = payPriceEntity;
		initView();
	}

	/**
	 * 
	 * 功能描述：独立充值<br/>
	 * 
	 * @param context
	 * @param cp_order_id
	 * @param sid
	 * @param uid
	 * @param listeren
	 */
	public Play800PayTypeList(Context context, String cp_order_id, String sid, int uid, WXCallbackListener listeren) {
		WXLogUtil.d(TAG, "初始化Play800PayTypeList");
		this.context = context;
		this._callback = listeren;
		this.cp_order_id = cp_order_id;
		this.sid = sid;
		this.uid = uid;
		// initView builds the views and sends the request, so a new instance needs no further call
		// to appear.
		initView();
	}

	/**
	 * 功能描述：初始化界面控件<br/>
	 */
	public void initView() {
		final ListView listView;
		LinearLayout linearLayout = new LinearLayout(context);
		// Width fills the parent, and 150 is a raw pixel height, not dp.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 150);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The drawable is found by name at runtime, so the host package must ship wx_paylist_bg
		// under that exact name.
		linearLayout.setBackgroundResource(context.getResources().getIdentifier("wx_paylist_bg", "drawable", context.getPackageName()));
		linearLayout.setPadding(20, 10, 20, 20);
		linearLayout.setLayoutParams(linearParams);

		RelativeLayout WX_rl_DialogTitle = new RelativeLayout(context);
		WX_rl_DialogTitle.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		WX_rl_DialogTitle.setPadding(0,10,0,10);
		WXPreferencesManage manage = new WXPreferencesManage(context);
		// Reads the stored user saved under WXConfig.WXTmpPFkey; its uid string is parsed to int
		// for the title, and a non-numeric uid makes Integer.parseInt throw NumberFormatException.
		Play800UserEntity userPayEntity = manage.getUserEntityInfo(WXConfig.WXTmpPFkey);
		int userUid=Integer.parseInt(userPayEntity.uid);
		TextView titleView = new TextView(context);
		LayoutParams h = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		h.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setTextColor(Color.parseColor("#C38347"));
		titleView.setTextSize(20);
		// The title is the localized PayList_hint_id text with the uid appended directly, e.g.
		// hint text followed by 10025.
		titleView.setText(context.getString(context.getResources().getIdentifier("PayList_hint_id", "string", context.getPackageName()))+userUid);
		WX_rl_DialogTitle.addView(titleView,h);
		
		final ImageView colse = new ImageView(context);
		colse.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("wx_dialog_close", "drawable", context.getPackageName())));
		// The close icon is 56 by 56 raw pixels, pinned to the right edge of the title row, while
		// the title stays centred.
		LayoutParams p = new LayoutParams(56, 56);
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		WX_rl_DialogTitle.addView(colse,p);
		
		//控件按下
		colse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Goes through colse so that the icon reports the cancel, dismisses the dialog and
				// unregisters it, in that order.
				colse();
			}

		});
		linearLayout.addView(WX_rl_DialogTitle);

		listView = new ListView(context);
		listView.setPadding(20, 20, 10, 20);
		// A transparent divider with a height of 10 makes the divider act as blank spacing between
		// rows.
		listView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
		listView.setDividerHeight(10);
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		linearLayout.addView(listView);
	
		// The dialog is created before the request so that the response callback and the key
		// listener below both use the same PayTypeListDialog field.
		PayTypeListDialog = getCustomerDialog(context, linearLayout);
		
		WXRequest request = new WXRequest();
		// Nothing is shown until payTypeListRes is called, because registration and show() both
		// happen only inside this callback.
		request.getPayTypeList(new WXResponse() {

			@Override
			public void payTypeListRes(
					ArrayList<PayTypeEntity> payTypeListRes) {
				System.out.println("RES:"+payTypeListRes);
				
				PayTypeListAdapter adapter = new PayTypeListAdapter(context);
				adapter.appendToList(payTypeListRes, true);
				listView.setAdapter(adapter);

				// Registered under the same key that colse removes and that
				// WXDialogTaskManage.closeAllDialog can close as a group.
				WXDialogTaskManage.getInstance().putDialog("PayTypeListDialog", PayTypeListDialog);
				PayTypeListDialog.show();
			}
		});
	
		PayTypeListDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back key reports the payment as cancelled and dismisses the dialog;
				// returning false leaves the key event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					_callback.loginError(new Play800Error(Play800Error.Pay_Cancel, "支付取消"));
					PayTypeListDialog.dismiss();
				}
				return false;
			}
		});
	
	}

	/**
	 * 功能描述：关闭支付选择列表<br/>
	 */
	public void colse(){
		// The cancel goes through loginError with the Pay_Cancel code; _callback must already be
		// set, as the second constructor does.
		this._callback.loginError(new Play800Error(Play800Error.Pay_Cancel, "支付取消"));
		PayTypeListDialog.dismiss();
		WXDialogTaskManage.getInstance().removeDialog("PayTypeListDialog");	
		
	}
	/**
	 * 功能描述：默认显示接口<br/>
	 */
	public void show() {

	}

}
