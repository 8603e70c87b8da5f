/*
 * Drives the SDK's Facebook sign-in, account binding, logout and sharing through the demo
 * activity, then checks the requests the local Backend logged, the stored user and the alert
 * texts. Session.setAccount picks the account the next sign-in gives. SdkTestBase rebuilds the
 * app, the Backend and the active session before each test, so uids are only compared within one
 * test.
 */
package com.jalralio.androidsdk.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.cosen.eng.R;
import com.facebook.Session;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.plugin.Facebook_plugin;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;
import com.jalralio.androidsdk.tw.user.Play800ManageUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class FacebookTest extends SdkTestBase {

	/**
	 * The R.color.wx_btn_price click comes before Play800BaseActivity.LoginDialog is read and its
	 * iv_facebook view is tapped; the result is the text of the alert that follows.
	 */
	private String facebookLogin() throws InterruptedException {
		click(R.color.wx_btn_price);
		return alertAfter(() -> view(Play800BaseActivity.LoginDialog, "iv_facebook").performClick());
	}

	@Test
	public void facebookLoginGivesTheSameUidEachTime() throws Exception {
		Session.setAccount("fb42", "Ada");
		String shown = facebookLogin();
		assertTrue(shown, shown.contains("userName=fb_fb42"));
		String uid = current().uid;
		assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("api/facebooklogin?") && r.contains("fbid=fb42")));
		// Backend keeps an fbid-to-uid map, so a second sign-in with fb42 must restore the uid of
		// the first rather than create another user.
		facebookLogin();
		assertEquals(uid, current().uid);
	}

	@Test
	public void bindingAGuestToFacebook() throws Exception {
		loginAsGuest();
		Play800UserEntity guest = current();
		Dialog bind = openBinding(guest);
		Session.setAccount("fb77", "Bob");
		alertAfter(() -> view(bind, "wx_facebook_build").performClick());
		assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("api2/facebookasync?") && r.contains("uid=" + guest.uid)));
		assertEquals("NO", current().isTmp);

		// facebookasync stored fb77 against the guest's uid, so this sign-in reuses that account
		// instead of making an fb_fb77 user.
		facebookLogin();
		assertEquals(guest.uid, current().uid);
	}

	@Test
	public void logoutClosesTheFacebookSession() throws Exception {
		facebookLogin();
		assertTrue(Session.getActiveSession().isOpened());
		click(R.color.wx_dialog_transparent);
		assertEquals("退出成功！", alertAfter(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick()));
		assertTrue(Session.getActiveSession().isClosed());
	}

	@Test
	public void shareReportsPostedOrCancelled() throws Exception {
		assertEquals("shareCallBack:1", alertAfter(() -> click(R.color.common_signin_btn_dark_text_focused)));

		activity.findViewById(R.color.common_signin_btn_dark_text_focused).performClick();
		// Runs a single queued task, so later work posted by the share is still pending when the
		// session is closed.
		shadowOf(Looper.getMainLooper()).runOneTask();
		Session.getActiveSession().closeAndClearTokenInformation();
		assertEquals("shareCallBack:2", alertAfter(SdkTestBase::idle));

		facebookLogin();
		Play800ManageUser.getInstance().Facebook_OnLogout();
		assertEquals("shareCallBack:1", alertAfter(() -> Facebook_plugin.getInstance().onAutoShare(new Bundle())));
	}

	@Test
	public void activityResultsOtherThanGoogleReachFacebook() throws Exception {
		facebookLogin();
		// Cleared after sign-in so only logs written while handling this result can satisfy the
		// check below.
		ShadowLog.clear();
		shadowOf(activity).callOnActivityResult(64206, Activity.RESULT_OK, new Intent());
		assertTrue(ShadowLog.getLogsForTag("facebook").stream().anyMatch(l -> "Success!".equals(l.msg)));
	}
}
