/*
 * Exercises the floating ball (WXFloastView) and the user-centre web page. It covers when the ball
 * appears, dragging and edge snapping, tapping to open the buoy centre dialog, pause, resume and
 * destroy, and the page's JavaScript bridge. The ball is looked up among the views the shadowed
 * window manager holds, so an absent ball means it was removed from the window. Touches carry
 * varying raw coordinates while the local point stays at (10, 10).
 */
package com.jalralio.androidsdk.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;

import com.cosen.eng.R;
import com.jalralio.androidsdk.tw.common.BuoyManage;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;
import com.jalralio.androidsdk.tw.ui.Play800user_Center;
import com.jalralio.androidsdk.tw.ui.WXFloastView;
import com.jalralio.androidsdk.tw.user.Play800ManageUser;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

public class BuoyTest extends SdkTestBase {

	private List<View> windowViews() {
		WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/**
	 * Returns the first WXFloastView attached to the window manager, or null when none is
	 * attached.
	 */
	private WXFloastView ball() {
		for (View view : windowViews()) {
			if (view instanceof WXFloastView) {
				return (WXFloastView) view;
			}
		}
		return null;
	}

	/** A touch at a raw screen point, pressed at (10, 10) inside the ball. */
	private static void touch(View ball, int action, float rawX, float rawY) {
		// obtain sets both the local and raw coordinates to (rawX, rawY). offsetLocation then
		// moves only the local ones: for rawX 50, the offset is -40, so getX becomes 10 while
		// getRawX stays 50.
		MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
		event.offsetLocation(10 - rawX, 10 - rawY);
		ball.dispatchTouchEvent(event);
	}

	/**
	 * A down and an up at the same raw point, with no move between, form a tap. The looper is then
	 * idled so work the tap posts runs before the caller checks.
	 */
	private void tap(View ball) {
		touch(ball, MotionEvent.ACTION_DOWN, 50, 50);
		touch(ball, MotionEvent.ACTION_UP, 50, 50);
		idle();
	}

	@Test
	public void showAndHideFollowUserAndSetting() throws Exception {
		// With no stored user, the show button adds no ball. After login, IsShowBuoy false still
		// adds none, and only true shows it.
		click(R.color.common_signin_btn_dark_text_pressed);
		assertEquals(null, ball());
		loginAsGuest();
		WXConfig.DialogData.put("IsShowBuoy", false);
		click(R.color.common_signin_btn_dark_text_pressed);
		assertEquals(null, ball());
		WXConfig.DialogData.put("IsShowBuoy", true);
		click(R.color.common_signin_btn_dark_text_pressed);
		assertTrue(ball() != null && BuoyManage.Buoy_is_show);
		assertTrue(((WindowManager.LayoutParams) ball().getLayoutParams()).token != null);
		// The watcher thread is read before hiding because it belongs to the view that is about to
		// be removed. Hiding must let it end within five seconds, and showing again starts a live
		// watcher on the new ball.
		Thread watcher = ReflectionHelpers.getField(ball(), "watcher");
		click(R.color.common_signin_btn_dark_text_disabled);
		assertEquals(null, ball());
		watcher.join(5000);
		assertFalse(watcher.isAlive());
		click(R.color.common_signin_btn_dark_text_pressed);
		assertTrue(((Thread) ReflectionHelpers.getField(ball(), "watcher")).isAlive());
	}

	@Test
	public void dragSnapsToTheNearestEdge() throws Exception {
		loginAsGuest();
		click(R.color.common_signin_btn_dark_text_pressed);
		WXFloastView ball = ball();
		WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		// A press at 60,60 followed by moves to x 40 at half the screen height drags the ball. On
		// release, it snaps to x 0, the left edge, at the asserted y.
		touch(ball, MotionEvent.ACTION_DOWN, 60, 60);
		for (int i = 0; i < 6; i++) {
			touch(ball, MotionEvent.ACTION_MOVE, 40, height / 2);
		}
		touch(ball, MotionEvent.ACTION_UP, 40, height / 2);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
		assertEquals(0, params.x);
		assertEquals(height / 2 - 36, params.y);

		// A second drag that ends 20 pixels above the bottom pins y to the full height. Because
		// the ball moved, the release does not open the buoy centre dialog.
		touch(ball, MotionEvent.ACTION_DOWN, 60, 60);
		for (int i = 0; i < 6; i++) {
			touch(ball, MotionEvent.ACTION_MOVE, 40, height - 20);
		}
		touch(ball, MotionEvent.ACTION_UP, 40, height - 20);
		assertEquals(height, params.y);
		assertFalse(Play800BaseActivity.BuoyCenterDialog != null && Play800BaseActivity.BuoyCenterDialog.isShowing());
	}

	@Test
	public void tapOpensTheUserCentre() throws Exception {
		// Calling BuoyCenter with no user still builds the dialog, and its first item alerts a
		// login request.
		Play800ManageUser.getInstance().BuoyCenter();
		GridView unknown = (GridView) view(Play800BaseActivity.BuoyCenterDialog, "wx_buoy_center_gridview");
		assertEquals("请先登录", alertAfter(() -> unknown.getAdapter().getView(0, null, unknown).performClick()));
		loginAsGuest();
		click(R.color.common_signin_btn_dark_text_pressed);
		// Tapping the ball opens the buoy centre, and the ball is removed while the dialog shows.
		tap(ball());
		assertTrue(Play800BaseActivity.BuoyCenterDialog.isShowing());
		assertEquals(null, ball());

		GridView grid = (GridView) view(Play800BaseActivity.BuoyCenterDialog, "wx_buoy_center_gridview");
		assertEquals(3, grid.getAdapter().getCount());
		// Item 1 starts the service page, whose URL carries the current sessionId and uid in that
		// order.
		grid.getAdapter().getView(1, null, grid).performClick();
		Play800UserEntity user = current();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(backend.url() + "wapuser/service?sessionid=" + user.sessionId + "&uid=" + user.uid, page.getStringExtra("url"));

		view(Play800BaseActivity.BuoyCenterDialog, "wx_buoy_center_close").performClick();
		assertFalse(Play800BaseActivity.BuoyCenterDialog.isShowing());
	}

	@Test
	public void pauseResumeAndDestroy() throws Exception {
		loginAsGuest();
		click(R.color.common_signin_btn_dark_text_pressed);
		// Pausing removes the ball and resuming adds it back. This holds after the buoy centre was
		// opened and closed, and destroy removes the ball.
		controller.pause();
		assertEquals(null, ball());
		controller.resume();
		assertTrue(ball() != null);

		tap(ball());
		view(Play800BaseActivity.BuoyCenterDialog, "wx_buoy_center_close").performClick();
		controller.pause().resume();
		assertTrue(ball() != null);

		controller.pause().stop().destroy();
		assertEquals(null, ball());
	}

	@Test
	public void userCentrePageAndItsJavascript() throws Exception {
		Intent intent = new Intent(activity, Play800user_Center.class).putExtra("url", backend.url() + "wapuser/session_login");
		Play800user_Center page = Robolectric.buildActivity(Play800user_Center.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(activity.getResources().getIdentifier("WX_wv_findpassword", "id", activity.getPackageName()));
		// The page loads the url extra as given, with JavaScript enabled and portrait orientation
		// requested.
		assertEquals(backend.url() + "wapuser/session_login", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

		Object js = shadowOf(web).getJavascriptInterface("WXJsCallBack");
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		// openNativeURL depends on the last URL passed to shouldOverrideUrlLoading. After an
		// outside URL it starts nothing; after the backend service URL it starts an ACTION_VIEW
		// activity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page");
		idle();
		call(js, "openNativeURL", "https://example.org/news");
		assertEquals(null, shadowOf(page).getNextStartedActivity());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.url() + "wapuser/service");
		idle();
		call(js, "openNativeURL", "https://example.org/news");
		assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
		call(js, "Toast", "已复制");
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());

		shadowOf(web).setCanGoBack(true);
		// When the WebView can go back, the back key goes back once and the page stays open.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());

		// loadUrl from the script finishes this page, and the new page start for that URL is
		// recorded on the main activity.
		call(js, "loadUrl", backend.url() + "news");
		assertTrue(page.isFinishing());
		assertEquals(backend.url() + "news", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

		// New pages are built for closewebview and for the close button, since the earlier page is
		// already finishing.
		Play800user_Center second = Robolectric.buildActivity(Play800user_Center.class, intent).setup().get();
		call(shadowOf((WebView) second.findViewById(web.getId())).getJavascriptInterface("WXJsCallBack"), "closewebview");
		assertTrue(second.isFinishing());
		Play800user_Center third = Robolectric.buildActivity(Play800user_Center.class, intent).setup().get();
		third.findViewById(activity.getResources().getIdentifier("WX_iv_find_passwrod_close", "id", activity.getPackageName())).performClick();
		assertTrue(third.isFinishing());
	}

	/**
	 * Finds a public method that takes one String per argument and invokes it reflectively. It
	 * then idles the looper so posted UI work finishes before the caller asserts.
	 */
	private static void call(Object js, String name, String... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method method = js.getClass().getMethod(name, types);
		method.setAccessible(true);
		method.invoke(js, (Object[]) args);
		idle();
	}
}
