/*
 * Exercises the SDK's payment flows from the demo activity: the pay-type dialog, web payments
 * whose result returns through an androidcallback URL, Google Play and ONE store purchases, and
 * the pay-list page. Helpers open the type dialog, tap a type, wait for the store's price list and
 * answer the purchase screen. Results are read from the alert each flow ends with. GooglePlayStore
 * and OneStore stay unpaid unless a test calls setPaid(true).
 */
package com.jalralio.androidsdk.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cosen.eng.R;
import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXPreferencesManage;
import com.jalralio.androidsdk.tw.model.PayTypeEntity;
import com.jalralio.androidsdk.tw.model.Play800UserEntity;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;
import com.jalralio.androidsdk.tw.ui.Play800user_Center;
import com.jalralio.androidsdk.tw.user.Play800ManageUser;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GooglePlayStore;
import standin.OneStore;

public class PaymentsTest extends SdkTestBase {

	/** Presses the pay button and returns the pay-type dialog's layout (title bar, list). */
	private ViewGroup openPayTypes() throws InterruptedException {
		// Cleared first so the await waits for the dialog this click opens, not one left from an
		// earlier call in the same test.
		Play800BaseActivity.PayTypeListDialog = null;
		click(R.color.wx_grey);
		await(() -> Play800BaseActivity.PayTypeListDialog != null && Play800BaseActivity.PayTypeListDialog.isShowing());
		// Child 0 of the content view is the dialog's root layout; callers take its child 0 as the
		// title bar and its child 1 as the list.
		return (ViewGroup) ((ViewGroup) Play800BaseActivity.PayTypeListDialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Taps the pay type with this id in the list. */
	private void tapType(ViewGroup payTypes, int id) {
		ListView list = (ListView) payTypes.getChildAt(1);
		// There is no break, so every entry with this id gets a click on a freshly built row view.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((PayTypeEntity) list.getAdapter().getItem(i)).id == id) {
				list.getAdapter().getView(i, null, list).performClick();
			}
		}
		idle();
	}

	/** Waits for the price list that a store shows after the given dialog and returns it. */
	private Dialog priceList(Dialog before) throws InterruptedException {
		// Comparing by identity with the earlier dialog means any new dialog ends the wait, even
		// one of the same kind.
		await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private void tapFirstPrice(Dialog priceList) {
		ListView prices = (ListView) view(priceList, "lv_paylist");
		prices.getAdapter().getView(0, null, prices).performClick();
	}

	private WebView payPage() {
		return (WebView) view(ShadowDialog.getLatestDialog(), "WX_wv_findpassword");
	}

	private String callback(WebView web, String url) throws InterruptedException {
		// Calls the WebViewClient directly with the callback URL, as if the page loaded it, and
		// returns the alert the SDK shows for it.
		return alertAfter(() -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
	}

	/** The Google Play purchase screen answers the buy intent that the SDK started for a result. */
	private String googleStoreAnswers() throws InterruptedException {
		ShadowActivity.IntentForResult[] buy = new ShadowActivity.IntentForResult[1];
		await(() -> (buy[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
		assertEquals(10001, buy[0].requestCode);
		return alertAfter(() -> shadowOf(activity).receiveResult(buy[0].intent, Activity.RESULT_OK, GooglePlayStore.answer(buy[0].intent)));
	}

	@Test
	public void payTypeListShowsTheServersTypes() throws Exception {
		loginAsGuest();
		ViewGroup payTypes = openPayTypes();
		// Nine is the number of entries Backend's api2/gettypepaylist returns.
		assertEquals(9, ((ListView) payTypes.getChildAt(1)).getAdapter().getCount());
		String uid = current().uid;
		ViewGroup title = (ViewGroup) payTypes.getChildAt(0);
		assertEquals("帐号ID：" + uid, ((TextView) title.getChildAt(0)).getText().toString());
		assertEquals("code:5003msg:支付取消", alertAfter(() -> title.getChildAt(1).performClick()));
	}

	@Test
	public void webPaymentReportsSuccessAndFailure() throws Exception {
		loginAsGuest();
		tapType(openPayTypes(), WXConfig.WXPAY_GASHCARD_TW);
		Dialog payDialog = ShadowDialog.getLatestDialog();
		WebView web = payPage();
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(backend.url() + "sdkpay/gashcard?") && url.contains("area_type=tw") && url.contains("sid=7"));
		String shown = callback(web, "http://androidcallback?error_code=0&order_id=W1&cp_order_id=2015123");
		assertTrue(shown, shown.startsWith("充值成功：") && shown.contains("order_id=W1") && shown.contains("cp_order_id=2015123"));
		// Success must close both the page dialog and the pay-type dialog.
		assertTrue(!payDialog.isShowing() && !Play800BaseActivity.PayTypeListDialog.isShowing());

		tapType(openPayTypes(), WXConfig.WXPAY_GASHCARD_PAYPAL);
		assertTrue(shadowOf(payPage()).getLastLoadedUrl().startsWith(backend.url() + "sdkpay/paypal?"));
		// error_msg arrives percent-encoded, with '+' for a space, and must show decoded in the
		// failure text.
		assertEquals("充值失败 errorCode:7 msg:卡号 错误",
				callback(payPage(), "http://androidcallback?error_code=7&error_msg=%E5%8D%A1%E5%8F%B7+%E9%94%99%E8%AF%AF"));
	}

	@Test
	public void googlePlayIsUnpaidUnlessTheTestPays() throws Exception {
		loginAsGuest();
		ViewGroup payTypes = openPayTypes();
		tapType(payTypes, WXConfig.WXPAY_GOOGLEPLAY);
		Dialog priceList = priceList(Play800BaseActivity.PayTypeListDialog);
		tapFirstPrice(priceList);
		// GooglePlayStore is unpaid by default, so the first purchase ends in the cancel alert.
		assertEquals("充值失败 errorCode:5003 msg:支付取消", googleStoreAnswers());

		GooglePlayStore.setPaid(true);
		tapFirstPrice(priceList);
		// Waits for the new buy intent the second tap started; the first one was already consumed
		// by googleStoreAnswers.
		ShadowActivity.IntentForResult[] buy = new ShadowActivity.IntentForResult[1];
		await(() -> (buy[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
		Intent paid = GooglePlayStore.answer(buy[0].intent);
		String shown = alertAfter(() -> shadowOf(activity).receiveResult(buy[0].intent, Activity.RESULT_OK, paid));
		// GP2 because Backend numbers orders as count plus one, and the cancelled attempt already
		// created GP1.
		assertTrue(shown, shown.startsWith("充值成功：") && shown.contains("order_id=GP2"));
		assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("api/google_charge_verify2?")));
		assertTrue(!priceList.isShowing());

		// Replaying the same purchase fails, because Backend refuses an order that already holds a
		// paid token; the SDK reports this as 5004.
		String again = alertAfter(() -> shadowOf(activity).receiveResult(buy[0].intent, Activity.RESULT_OK, paid));
		assertEquals("充值失败 errorCode:5004 msg:订单校验失败", again);
	}

	@Test
	public void oneStoreIsUnpaidUnlessTheTestPays() throws Exception {
		loginAsGuest();
		ViewGroup payTypes = openPayTypes();
		tapType(payTypes, WXConfig.WXPAY_GASHCARD_OneStore);
		ListView prices = (ListView) view(priceList(Play800BaseActivity.PayTypeListDialog), "lv_paylist");
		assertEquals("充值失败 errorCode:5003 msg:支付取消", alertAfter(() -> prices.getAdapter().getView(0, null, prices).performClick()));

		OneStore.setPaid(true);
		String shown = alertAfter(() -> prices.getAdapter().getView(0, null, prices).performClick());
		// OS1 because Backend numbers ONE store orders by used purchase tokens, and the unpaid
		// attempt added none.
		assertTrue(shown, shown.startsWith("充值成功：") && shown.contains("order_id=OS1"));
		// gold60 is the first price, since Backend lists 60, 300 and 980 in that order.
		assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("api/onestore_charge_create?") && r.contains("onestore.gold60")));
	}

	@Test
	public void payListPageUrlAndItsCallbacks() throws Exception {
		loginAsGuest();
		Play800UserEntity user = current();
		Play800ManageUser.getInstance().Payment();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		String url = intent.getStringExtra("url");
		// A single '?' shows that the query was appended to URL_PAYLIST only once.
		assertTrue(url, url.startsWith(WXConfig.URL_PAYLIST + "?") && url.indexOf('?') == url.lastIndexOf('?'));
		// sessionid and uid must sit next to each other between '&' separators.
		assertTrue(url, url.contains("&sessionid=" + user.sessionId + "&uid=" + user.uid + "&") && url.contains("sid=7")
				&& url.contains("cp_order_id=2015") && url.contains("rolename=Jayden"));

		// The page is built from the very intent Payment started, and setup() takes it through
		// create, start and resume.
		Play800user_Center page = Robolectric.buildActivity(Play800user_Center.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(activity.getResources().getIdentifier("WX_wv_findpassword", "id", activity.getPackageName()));
		// The page's JavaScript interface is named WXJsCallBack. Its class is reached only by
		// reflection, and setAccessible allows calling it even if it is not public.
		Object js = shadowOf(web).getJavascriptInterface("WXJsCallBack");
		Method open = js.getClass().getMethod("OpenGooglePay", String.class, String.class, String.class, String.class, String.class);
		open.setAccessible(true);
		Dialog before = ShadowDialog.getLatestDialog();
		open.invoke(js, "u" + user.uid, "tw_cosen", "CP9", "7", "1");
		Dialog googleList = priceList(before);
		// The price-list request must carry the logged-in uid and the cp_order_id CP9 passed
		// above.
		assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("api2/getpricelist?") && r.contains("uid=" + user.uid) && r.contains("cp_order_id=CP9")));

		String shown = callback(web, "http://androidcallback?error_code=0&order_id=P5&cp_order_id=CP9");
		assertTrue(shown, shown.startsWith("充值成功：") && shown.contains("order_id=P5"));
		// A success callback finishes the page and also closes the Google price list.
		assertTrue(page.isFinishing() && !googleList.isShowing());
	}

	@Test
	public void paymentNeedsAPayAdapterAndAUid() throws Exception {
		// Before any login, both the pay button and Payment() end in the same login-first alert.
		assertEquals("请先登录", alertAfter(() -> click(R.color.wx_grey)));
		assertEquals("请先登录", alertAfter(() -> Play800ManageUser.getInstance().Payment()));
		loginAsGuest();
		// With no pay adapter, the pay button gives a toast instead of an alert.
		Play800ManageUser.getInstance().adapter = null;
		click(R.color.wx_grey);
		assertEquals("支付暂未开放", ShadowToast.getTextOfLatestToast());

		WXPreferencesManage prefs = new WXPreferencesManage(activity);
		// A stored user whose uid is "0" counts as logged out again.
		prefs.saveUser(new Play800UserEntity("0", "s0", "nobody", null, "NO"));
		assertEquals("请先登录", alertAfter(() -> click(R.color.wx_grey)));
	}
}
