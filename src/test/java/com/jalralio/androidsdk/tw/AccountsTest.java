/*
 * Drives the account dialogs end to end under Robolectric, against the backend held by
 * SdkTestBase. It covers password login, stored accounts, registration and its field checks, guest
 * login, binding, forgotten password, web login, the current-account display and logout. Helpers
 * open the login dialog through a main-screen button, fill fields by resource name, and capture
 * the alert each action raises via alertAfter. Tests rely on state carried between steps, such as
 * the stored user that current() reads and the request log in backend.requests.
 */
package com.jalralio.androidsdk.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cosen.eng.R;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXPreferencesManage;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;
import com.jalralio.androidsdk.tw.ui.Play800RegisterID;
import com.jalralio.androidsdk.tw.ui.Play800user_Center;
import com.jalralio.androidsdk.tw.user.Play800ManageUser;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AccountsTest extends SdkTestBase {

	/**
	 * Clicks the main-screen button whose id is R.color.wx_btn_price, then returns whatever
	 * Play800BaseActivity.LoginDialog holds after the click.
	 */
	private Dialog openLogin() {
		click(R.color.wx_btn_price);
		return Play800BaseActivity.LoginDialog;
	}

	private void type(Dialog dialog, String name, String text) {
		((EditText) view(dialog, name)).setText(text);
	}

	/**
	 * Opens registration from the login dialog, fills the account and both password fields, and
	 * ticks the agreement box. It then advances the main looper two seconds before submitting and
	 * returns the alert text the submit raises.
	 */
	private String register(String account, String password) throws InterruptedException {
		Dialog login = openLogin();
		view(login, "bt_rs_reg").performClick();
		Dialog reg = Play800BaseActivity.RegisterDialog;
		type(reg, "et_account_registerid", account);
		type(reg, "et_password_registerid", password);
		type(reg, "et_password_registerid_repeat", password);
		((CheckBox) view(reg, "wx_registerid_cb")).setChecked(true);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		return alertAfter(() -> view(reg, "bt_rs_registerid").performClick());
	}

	@Test
	public void loginWithAccountPassword() throws Exception {
		// Registration logs the new player in. The button with id wx_dialog_transparent then opens
		// the logout confirmation, and its positive button clears that user, so the next login
		// starts with no current user.
		register("player01", "secret01");
		click(R.color.wx_dialog_transparent);
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		Dialog login = openLogin();
		assertTrue(login.isShowing());

		type(login, "et_account_login", "player01");
		type(login, "et_password_login", "wrong-pass");
		// A wrong password reaches the backend, and its refusal comes back as code 5001 in the
		// alert.
		assertEquals("code:5001msg:帐号或密码错误", alertAfter(() -> view(login, "bt_rs_login").performClick()));

		type(login, "et_password_login", "secret01");
		String shown = alertAfter(() -> view(login, "bt_rs_login").performClick());
		assertTrue(shown, shown.contains("userName=player01"));
		assertEquals("player01", current().userName);
		// The stored password is kept encrypted; decrypting it must return the typed password.
		assertEquals("secret01", Play800ManageUser.Decrypt(current().passWord));
		assertFalse(login.isShowing());

		Dialog again = openLogin();
		// The request count is taken before the empty-account attempt, so the next assertion
		// proves the check stopped it before any request.
		int requests = backend.requests.size();
		type(again, "et_account_login", "");
		assertEquals("帐号或密码不能为空", alertAfter(() -> view(again, "bt_rs_login").performClick()));
		assertEquals(requests, backend.requests.size());
		// Back is sent as a down event and then an up event. The dialog reacts only on up, so
		// exactly one cancel alert with code 5000 appears.
		String cancel = alertAfter(() -> {
			again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		});
		assertEquals("code:5000msg:登录取消", cancel);
	}

	@Test
	public void storedAccountsFillDeleteAndBind() throws Exception {
		loginAsGuest();
		String guest = current().userName;
		String guestPassword = Play800ManageUser.Decrypt(current().passWord);
		register("player02", "secret02");
		Dialog login = openLogin();
		view(login, "iv_down_arrow").performClick();
		ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		// The guest and player02 are both stored. Row 0 holds player02 and row 1 the guest, so the
		// latest login is listed first.
		assertEquals(2, list.getAdapter().getCount());

		View guestRow = list.getAdapter().getView(1, null, list);
		// Picking a row fills both login fields, with the guest password in plain text.
		guestRow.performClick();
		assertEquals(guest, ((EditText) view(login, "et_account_login")).getText().toString());
		assertEquals(guestPassword, ((EditText) view(login, "et_password_login")).getText().toString());

		view(login, "iv_down_arrow").performClick();
		list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		// Deleting row 0 removes player02 from storage and leaves only the guest.
		list.getAdapter().getView(0, null, list).findViewById(
				activity.getResources().getIdentifier("wx_iv_popuser_delete", "id", activity.getPackageName())).performClick();
		List<Play800UserEntity> left = new WXPreferencesManage(activity).getUserList();
		assertEquals(1, left.size());
		assertEquals(guest, left.get(0).userName);

		// Deleting the remaining guest row opens the bind dialog prefilled with the guest name and
		// closes the login dialog.
		list.getAdapter().getView(0, null, list).findViewById(
				activity.getResources().getIdentifier("wx_iv_popuser_delete", "id", activity.getPackageName())).performClick();
		Dialog bind = ShadowDialog.getLatestDialog();
		assertEquals(guest, ((TextView) view(bind, "wx_tv_build_temp")).getText().toString());
		assertFalse(login.isShowing());
	}

	@Test
	public void registerLogsInAndRefusesATakenName() throws Exception {
		String shown = register("player03", "secret03");
		assertTrue(shown, shown.contains("userName=player03"));
		// A registered account is stored with isTmp NO. Registering the same name again is refused
		// with code 5001.
		assertEquals("NO", current().isTmp);
		assertEquals("code:5001msg:该帐号已被注册", register("player03", "secret03"));

		// Tapping the agreement text starts Play800user_Center with the agreement URL plus a query
		// string.
		view(Play800BaseActivity.RegisterDialog, "wx_tv_registerid_cb").performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Play800user_Center.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith(WXConfig.RegAgreementUrl + "?"));
	}

	@Test
	public void registerChecksEachField() throws Exception {
		// Constructing Play800RegisterID fills RegisterDialog, and registerSubmit is called
		// directly with the agreement box left unticked.
		Play800RegisterID reg = new Play800RegisterID(activity);
		Dialog dialog = Play800BaseActivity.RegisterDialog;
		// Each row holds the account, password, repeat, email and expected alert, and breaks one
		// rule while the earlier rules pass. For example, 'short' has five characters against the
		// 6-25 account range, and '12345' has five against the 6-20 password range.
		String[][] cases = { { "", "secret04", "secret04", "", "帐号或密码不能为空" },
				{ "short", "secret04", "secret04", "", "帐号须为6-25位" },
				{ "player04", "12345", "12345", "", "密码须为6-20位" },
				{ "player04", "secret04", "secret04", "not-an-email", "邮箱格式不正确" },
				{ "player04", "secret04", "other004", "", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			type(dialog, "et_account_registerid", c[0]);
			type(dialog, "et_password_registerid", c[1]);
			type(dialog, "et_password_registerid_repeat", c[2]);
			type(dialog, "WX_et_registerid_email", c[3]);
			assertEquals(c[4], alertAfter(reg::registerSubmit));
		}
		// With a valid email and a matching repeat, only the unticked agreement remains. It
		// produces a toast instead of an alert, and no api/regist request is sent.
		type(dialog, "WX_et_registerid_email", "first.last@b.com");
		type(dialog, "et_password_registerid_repeat", "secret04");
		reg.registerSubmit();
		idle();
		assertEquals("请先阅读并同意用户协议", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(backend.requests.stream().anyMatch(r -> r.startsWith("api/regist")));
	}

	@Test
	public void guestLoginWhenNoUserIsStored() throws Exception {
		assertNull(current());
		// With nothing stored, the guest path creates a user; the text shown is a Bundle's
		// toString.
		String shown = loginAsGuest();
		assertTrue(shown, shown.startsWith("Bundle["));
		assertEquals("YES", current().isTmp);
		assertEquals(1, new WXPreferencesManage(activity).getUserList().size());

		// Once a guest is stored, onOpenLogin shows the login dialog.
		Play800ManageUser.getInstance().onOpenLogin(activity);
		idle();
		assertTrue(Play800BaseActivity.LoginDialog.isShowing());
	}

	@Test
	public void bindingAGuestKeepsItsUid() throws Exception {
		loginAsGuest();
		Play800UserEntity guest = current();
		Dialog bind = openBinding(guest);
		// Empty fields are rejected first and the unticked agreement next. A successful bind keeps
		// the guest's uid, takes the new name, sets isTmp to NO and closes the dialog.
		assertEquals("请输入要绑定的帐号和密码", alertAfter(() -> view(bind, "WX_ok_account_binding").performClick()));
		type(bind, "WX_et_account_binding", "player05");
		type(bind, "WX_et_password_binding", "secret05");
		type(bind, "WX_et_password_binding_repeat", "secret05");
		assertEquals("请先阅读并同意用户协议", alertAfter(() -> view(bind, "WX_ok_account_binding").performClick()));
		((CheckBox) view(bind, "wx_build_cb")).setChecked(true);
		alertAfter(() -> view(bind, "WX_ok_account_binding").performClick());
		assertEquals(guest.uid, current().uid);
		assertEquals("player05", current().userName);
		assertEquals("NO", current().isTmp);
		assertFalse(bind.isShowing());
	}

	@Test
	public void forgottenPasswordOpensTheResetPage() throws Exception {
		Dialog login = openLogin();
		view(login, "bt_login_Forget_password").performClick();
		// No shared field holds the forgotten-password dialog, so it is fetched as the latest
		// dialog shown.
		Dialog forget = ShadowDialog.getLatestDialog();
		assertEquals("帐号或密码不能为空", alertAfter(() -> view(forget, "bt_rs_forget").performClick()));
		type(forget, "et_account_forget", "player06");
		view(forget, "bt_rs_forget").performClick();
		String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
		assertTrue(url, url.startsWith(WXConfig.findpass + "?") && url.contains("username=player06"));
	}

	@Test
	public void webLoginReturnGoogleAndLoginTypes() throws Exception {
		Dialog login = openLogin();
		view(login, "iv_google").performClick();
		Intent google = shadowOf(activity).getNextStartedActivity();
		assertTrue(google.getStringExtra("url").startsWith(WXConfig.GoogleLogin));

		// The Google page is built from the intent the click started. Its bridge method
		// loginreturn is invoked by reflection with uid, username and sessionid JSON, which logs
		// in as google_777.
		Play800user_Center page = Robolectric.buildActivity(Play800user_Center.class, google).setup().get();
		WebView web = (WebView) page.findViewById(activity.getResources().getIdentifier("WX_wv_findpassword", "id", activity.getPackageName()));
		Object js = shadowOf(web).getJavascriptInterface("WXJsCallBack");
		Method loginreturn = js.getClass().getMethod("loginreturn", String.class);
		loginreturn.setAccessible(true);
		String shown = alertAfter(() -> {
			try {
				loginreturn.invoke(js, "{\"uid\":\"777\",\"username\":\"google_777\",\"sessionid\":\"s777\"}");
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		assertTrue(shown, shown.contains("uid=777"));
		assertEquals("google_777", current().userName);

		// Replacing logininfo affects the next openLogin because initView reads it each time a
		// login dialog is built.
		WXConfig.DialogData.put("logininfo", List.of(WXConfig.WXUSER_PLAYTMP));
		Dialog limited = openLogin();
		assertEquals(View.VISIBLE, view(limited, "iv_tmp_login").getVisibility());
		assertEquals(View.GONE, view(limited, "iv_facebook").getVisibility());
		assertEquals(View.GONE, view(limited, "iv_google").getVisibility());
	}

	@Test
	public void currentAccountShowsTheStoredUser() throws Exception {
		// The button with id common_signin_btn_dark_text_default alerts a no-user message when no
		// user is stored. After a guest login, it alerts text that contains the uid and isTmp:YES.
		assertEquals("当前未发现有登陆用户", alertAfter(() -> click(R.color.common_signin_btn_dark_text_default)));
		loginAsGuest();
		String shown = alertAfter(() -> click(R.color.common_signin_btn_dark_text_default));
		assertTrue(shown, shown.contains("uid:" + current().uid) && shown.contains("isTmp:YES"));
	}

	@Test
	public void logoutConfirmsAndClearsTheUser() throws Exception {
		// Without a stored user, onLogoutOpenView only alerts. The main-screen logout dialog still
		// opens, and confirming it reports success.
		assertEquals("你还未登录", alertAfter(() -> Play800ManageUser.getInstance().onLogoutOpenView()));
		click(R.color.wx_dialog_transparent);
		assertEquals("退出成功！", alertAfter(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick()));

		loginAsGuest();
		String name = current().userName;
		// With a user stored, the logout dialog's message is that user's name, and confirming it
		// clears current().
		assertEquals(name, alertAfter(() -> Play800ManageUser.getInstance().onLogoutOpenView()));
		assertEquals("退出成功！", alertAfter(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick()));
		assertNull(current());
	}
}
