/*
 * Gives each payment and Facebook test a freshly started demo app that talks to its own local
 * Backend. Before each test it points WXConfig's URLs at that server and clears static SDK state
 * that would otherwise carry over between tests in one JVM. It then starts MainActivity and waits
 * for the dialog settings to load, and it stops the server afterwards. The helpers drive the main
 * looper by hand: idle runs queued work, await repeats that until a condition holds, and
 * alertAfter returns the next alert's message.
 */
package com.jalralio.androidsdk.tw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.facebook.Session;
import com.jalralio.androidsdk.tw.common.BuoyManage;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXDialogTaskManage;
import com.jalralio.androidsdk.tw.common.WXPreferencesManage;
import com.jalralio.androidsdk.tw.demo.MainActivity;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;
import com.jalralio.androidsdk.tw.ui.Play800BuoyCenterActivity;
import com.jalralio.androidsdk.tw.user.Play800ManageUser;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;
import standin.GooglePlayStore;
import standin.OneStore;

/**
 * Starts the stand-in backend, points WXConfig at it and starts the demo app, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected Backend backend;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startApp() throws Exception {
		// Each test gets a new server on a free port, so WXConfig must be set again from its
		// url().
		backend = Backend.start();
		String base = backend.url();
		WXConfig.WXbaseUrl = base;
		WXConfig.findpass = base + "m_sdkuser/findpass";
		WXConfig.GoogleLogin = base + "api_login/googleredirect";
		WXConfig.RegAgreementUrl = base + "special/zrsm";
		WXConfig.URL_PAYLIST = base + "newsdkpay/paytypelist";
		// Emptied so that the await below succeeds only once this run's settings have arrived.
		WXConfig.DialogData.clear();
		// Singletons and static flags are reset here because they outlive the activity from one
		// test to the next.
		ReflectionHelpers.setStaticField(WXDialogTaskManage.class, "instance", null);
		Session.setActiveSession(null);
		GooglePlayStore.setPaid(false);
		OneStore.setPaid(false);
		BuoyManage.Buoy_is_show = false;
		ReflectionHelpers.setStaticField(BuoyManage.class, "manage", null);
		Play800BuoyCenterActivity.hideBuoy = false;
		Play800BaseActivity.RegisterDialog = null;
		Play800BaseActivity.BuoyCenterDialog = null;
		Play800ManageUser.getInstance().adapter = null;
		// setup() takes MainActivity through create, start and resume, as a launch would.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		await(() -> WXConfig.DialogData.containsKey("logininfo"));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds with a 10 ms sleep each, so about five seconds plus looper time.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		// Checks once more, so a timeout fails with the message "timed out".
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Does the action and returns the message of the next alert dialog shown. */
	protected static String alertAfter(Runnable action) throws InterruptedException {
		// Compared by identity, so an alert with the same text as the previous one still counts;
		// if the action shows no alert, the wait times out.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return message(ShadowAlertDialog.getLatestAlertDialog());
	}

	protected static String message(AlertDialog dialog) {
		// valueOf turns a missing message into "null" rather than throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** A view of an SDK dialog, by its id name. */
	protected static View view(Dialog dialog, String name) {
		return Play800BaseActivity.findView(dialog, name);
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** The stored current user, or null. */
	protected Play800UserEntity current() {
		return new WXPreferencesManage(activity).getUserEntityInfo(WXConfig.WXTmpPFkey);
	}

	/** Opens the SDK's binding dialog for the stored guest and returns it. */
	protected static Dialog openBinding(Play800UserEntity guest) {
		// The guest's stored password goes through Decrypt before binding.
		Play800ManageUser.getInstance().BingdingAccount(guest.userName, Play800ManageUser.Decrypt(guest.passWord));
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Logs in a new guest through the SDK and returns the demo's loginSuccess text. */
	protected String loginAsGuest() throws InterruptedException {
		return alertAfter(() -> Play800ManageUser.getInstance().onOpenLogin(activity));
	}
}
