/*
 * Feeds a dropdown list of saved accounts. The constructor copies each Play800UserEntity's
 * userName into a parallel name list, and getView binds one row per entry: a name label and an
 * action button. The button starts account binding for a temporary account (isTmp equal to "YES")
 * and deletes the saved entry otherwise. Tapping the row itself fills the login dialog's account
 * and password fields and closes the popup. Rows read the name from one list and the entity from
 * the other by the same position, so the two lists must stay index-aligned.
 */
package com.jalralio.androidsdk.tw.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalralio.androidsdk.tw.common.WXPreferencesManage;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.user.Play800ManageUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Class： PopUserListAdapter 类主要作用：绑定帐号历史适配器
 *
 */
public class PopUserListAdapter extends BaseAdapter {

	/**
	 * Filled from UserEntityList in the constructor and kept the same length and order, because
	 * deletion removes the same index from both lists.
	 */
	private List listUsername = new ArrayList();
	/**
	 * The caller's list is held by reference, so a deletion here also removes the entry from the
	 * list the caller passed in.
	 */
	private List UserEntityList;
	private PopupWindow popWin = null;
	private String TAG = "PopUserListAdapter";
	private WXPreferencesManage manage;
	private Context context;
	private Dialog loginDialog;
	private boolean ispop;
	private Dialog dialog;

	private ImageView wx_iv_down_arrow;

	/**
	 * The popup, both dialogs and the arrow image belong to the caller; the adapter dismisses them
	 * and resets the arrow but never creates them.
	 */
	public PopUserListAdapter(List list, Context context,
			WXPreferencesManage manage, Dialog loginDialog,
			PopupWindow popWin, boolean ispop, ImageView wx_iv_down_arrow,	Dialog dialog) {
		this.dialog=dialog;
		this.wx_iv_down_arrow = wx_iv_down_arrow;
		this.ispop = ispop;
		this.popWin = popWin;
		this.UserEntityList = list;
		this.manage = manage;
		this.context = context;
		this.loginDialog = loginDialog;
		for (int i = 0; i < list.size(); i++) {
			Play800UserEntity object = (Play800UserEntity) list.get(i);
			String name = object.userName;
			listUsername.add(name);
		}
	}

	@Override
	public int getCount() {
		return listUsername.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final Play800UserEntity UserEntit = (Play800UserEntity) UserEntityList
				.get(position);

		// Layout and ids are looked up by name through getIdentifier. A new row gets a ViewHolder
		// stored as its tag so later binds can reuse it without findViewById.
		if (convertView == null) {
			convertView = View
					.inflate(
							context,
							context.getResources().getIdentifier(
									"play800_popuser_item", "layout",
									context.getPackageName()), null);
			holder = new ViewHolder();

			holder.tv_user = (TextView) convertView
					.findViewById(context.getResources().getIdentifier(
							"wx_tv_popuser", "id", context.getPackageName()));
			holder.iv_delete = (TextView) convertView
					.findViewById(context.getResources().getIdentifier(
							"wx_iv_popuser_delete", "id",
							context.getPackageName()));
			convertView.setTag(holder);
		} else {
			// A reused row may still show the button image of a different account, so its
			// background is reset to either the binding or the delete image.
			holder = (ViewHolder) convertView.getTag();

			// 如果是临时帐号加上绑定
			if ("YES".equals(UserEntit.isTmp)) {
				holder.iv_delete.setBackgroundResource(context.getResources()
						.getIdentifier("p_binding_bt", "drawable",
								context.getPackageName()));
			} else {

				holder.iv_delete.setBackgroundResource(context.getResources()
						.getIdentifier("p_del_btn", "drawable",
								context.getPackageName()));

			}

		}

		// 如果是临时帐号加上绑定
		if ("YES".equals(UserEntit.isTmp)) {
			// This check also runs for freshly inflated rows, so a new temporary-account row gets
			// the binding image too.
			holder.iv_delete.setBackgroundResource(context.getResources()
					.getIdentifier("p_binding_bt", "drawable",
							context.getPackageName()));
		}

		holder.tv_user.setText((String) listUsername.get(position));
		// The listener is replaced on every bind so that it captures this position's entity rather
		// than the one the recycled view showed before.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果是临时帐号加上绑定//处理绑定帐号
				if ("YES".equals(UserEntit.isTmp)) {
					// For a temporary account the button binds instead of deleting. The entity's
					// stored password is overwritten with the Decrypt result and sent with the
					// user name to BingdingAccount. The dialog is then closed and the arrow reset
					// to its down image.
					UserEntit.passWord = 	Play800ManageUser.Decrypt(UserEntit.passWord);
					// 调用绑定方法
					Play800ManageUser.getInstance().BingdingAccount(
							UserEntit.userName, UserEntit.passWord);
					dialog.dismiss();
					wx_iv_down_arrow.setBackgroundResource(context.getResources()
							.getIdentifier("p_down_btn", "drawable",
									context.getPackageName()));
				} else {
					// 删除用户名
					String del_uid = UserEntit.uid;
					// Removes the saved record keyed by the account's uid, then drops the same
					// position from both lists and redraws. For example, deleting position 1 of
					// three entries leaves two rows, with the old third entry now at position 1.
					manage.delOneKey(del_uid);

					// 删除该条记录
					listUsername.remove(position);
					UserEntityList.remove(position);
					// 刷新
					notifyDataSetChanged();
				}

			}
		});

		// 点击条目时把帐号和密码填入登录框
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The entity is read again from the list at click time, using the position
				// captured when the row was bound.
				Play800UserEntity UserEntit = (Play800UserEntity) UserEntityList
						.get(position);

				String userName = UserEntit.userName;
				String passWord = "";
				// Both branches make the same Decrypt call, so temporary and normal accounts fill
				// the password field the same way.
				if ("YES".equals(UserEntit.isTmp)) {
					passWord = Play800ManageUser.Decrypt(UserEntit.passWord);
				} else {
					// 用户快捷密码是加密过的，现在需要取解密
					passWord = Play800ManageUser.Decrypt(UserEntit.passWord);
				}
				// Both fields are found by id inside loginDialog, so that dialog must already have
				// a content view containing these ids.
				EditText et_user = (EditText) loginDialog
						.findViewById(context.getResources().getIdentifier(
								"et_account_login", "id",
								context.getPackageName()));
				EditText et_password = (EditText) loginDialog
						.findViewById(context.getResources().getIdentifier(
								"et_password_login", "id",
								context.getPackageName()));

				et_user.setText(userName);
				et_password.setText(passWord);

				// Closes the popup, clears the adapter's own ispop field and restores the arrow to
				// its down image.
				popWin.dismiss();
				ispop = false;
				wx_iv_down_arrow.setBackgroundResource(context.getResources()
						.getIdentifier("p_down_btn", "drawable",
								context.getPackageName()));
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's label and action button; the button is a TextView whose background image
	 * marks it as bind or delete.
	 */
	private class ViewHolder {
		TextView tv_user;
		TextView iv_delete;
	}

}
