/*
 * Builds and shows the user-center dialog. The given items are loaded into an MBaseAdapter that
 * backs a grid; each tile shows its named drawable and opens its link for the current user. The
 * dialog is kept in the shared static BuoyCenterDialog, where dismiss and other code can reach it.
 */
package com.jalralio.androidsdk.tw.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalralio.androidsdk.tw.adapter.MBaseAdapter;
import com.jalralio.androidsdk.tw.common.WXCommon;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXPreferencesManage;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.model.WXBuoyCenterItemBean;

import java.util.ArrayList;

/**
 * 
 * 功能描述：悬浮球点开的用户中心，列出后台配置的 iconinfo 项<br/>
 */
public class Play800BuoyCenterActivity extends Play800BaseActivity {
	/** 用户中心打开时悬浮球处于隐藏状态 */
	public static boolean hideBuoy = false;
	private Activity activity;

	public Play800BuoyCenterActivity(Activity activity) {
		this.activity = activity;
	}

	public void show(ArrayList<WXBuoyCenterItemBean> list) {
		BuoyCenterDialog = getCustomerDialog(activity, "play800_buoy_center_small");
		MBaseAdapter<WXBuoyCenterItemBean> adapter = new MBaseAdapter<WXBuoyCenterItemBean>(activity) {
			@Override
			public View getExView(int position, View convertView, ViewGroup parent) {
				final WXBuoyCenterItemBean item = getItem(position);
				View view = View.inflate(context, context.getResources().getIdentifier("wx_buoy_center_girdview_item",
						"layout", context.getPackageName()), null);
				// getIdentifier returns 0 for an unknown name, so a missing drawable falls back to
				// wx_buoycenter_default.
				int pic = context.getResources().getIdentifier(item.pic, "drawable", context.getPackageName());
				((ImageView) view.findViewById(context.getResources().getIdentifier("wx_buoy_center_lv_itme", "id",
						context.getPackageName()))).setImageResource(pic != 0 ? pic
								: context.getResources().getIdentifier("wx_buoycenter_default", "drawable", context.getPackageName()));
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The current user is read when the tile is tapped, not when the grid is
						// built, so a login made after opening is picked up.
						Play800UserEntity user = new WXPreferencesManage(context).getUserEntityInfo(WXConfig.WXTmpPFkey);
						if (user == null) {
							WXCommon.alert(context, resString("No_Login"));
						} else {
							// For example, link L with sessionId s and uid u opens
							// L?sessionid=s&uid=u in Play800user_Center.
							openUrl(item.link + "?sessionid=" + user.sessionId + "&uid=" + user.uid);
						}
					}
				});
				return view;
			}

			@Override
			public void loadMore() {
			}
		};
		// clear true replaces any earlier items, and notifyDataSetChanged runs before the adapter
		// is attached to the grid.
		adapter.appendToList(list, true);
		((GridView) findView(BuoyCenterDialog, "wx_buoy_center_gridview")).setAdapter(adapter);
		findView(BuoyCenterDialog, "wx_buoy_center_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuoyCenterDialog.dismiss();
			}
		});
		hideBuoy = true;
		BuoyCenterDialog.show();
	}

	public void dismiss() {
		// BuoyCenterDialog stays null until show has run once, hence the check.
		if (BuoyCenterDialog != null) {
			BuoyCenterDialog.dismiss();
		}
	}
}
