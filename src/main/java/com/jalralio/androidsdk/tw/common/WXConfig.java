/*
 * Holds the SDK's global settings as static fields: payment type codes, login type names, server
 * and endpoint paths, region and currency strings, UI sizes and texts, and preference keys. Most
 * fields are mutable statics, so any code can change them at run time and every reader sees the
 * change. DialogData starts empty here, and BuoyManage requires it to be non-empty and reads its
 * IsShowBuoy entry. The button sizes are computed once when the class first loads, and
 * ScreenOrient resolves an activity's current orientation.
 */
package com.jalralio.androidsdk.tw.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WXConfig {

	// #################################非特殊不建议外部修改####################################################

	// 支付类型
	public final static int WXPAY_GASHCARD_PAYPAL = 1;
	/**
	 * The payment codes are not contiguous: 2, 4, 7 to 10, 13 and 16 have no constant here.
	 */
	public final static int WXPAY_GASHCARD_MOL = 3;
	public final static int WXPAY_MYCARDCARD = 6;
	public final static int WXPAY_MYCARDONLINE = 5;
	public final static int WXPAY_GASHCARD_TW = 11;
	public final static int WXPAY_GASHONLINE = 12;
	public final static int WXPAY_GASHCARD_HK = 15;
	public final static int WXPAY_GOOGLEPLAY = 14;
	public final static int WXPAY_GASHCARD_OneStore = 17;
	// 登录类型
	public final static String WXUSER_PLAYTMP = "playtmp";
	public final static String WXUSER_FACEBOOK = "facebook";
	public final static String WXUSRE_PLAY800 = "play800";

	public static String WXVersion = "android.en.1.1.8";
	public static String WXbaseUrl = "https://app.sdkhost.example/";
	/**
	 * WXkey, WXSite and WXAid start empty, and nothing in this class sets them.
	 */
	public static String WXkey = "";
	public static String WXSite = "";

	//站號
	public static String WXAid = "";

	/**
	 * A shared mutable map that any code can read or change; values are stored as Object, so
	 * readers cast them, as BuoyManage does with Boolean.
	 */
	public static Map<String, Object> DialogData = new HashMap<String, Object>();

	public static String facebookLogin = "https://app.sdkhost.example/api_login/facebookredirect";

	public static String GoogleLogin = "https://app.sdkhost.example/api_login/googleredirect";

	public static String findpass = "https://app.sdkhost.example/m_sdkuser/findpass";

	public static String RegAgreementUrl = "https://app.sdkhost.example/special/zrsm";

	public static String URL_PAYLIST = "https://app.sdkhost.example/newsdkpay/paytypelist";

	// //// 区域配置
	public static String WXPayCurr = "NT$";
	/**
	 * Evaluated once at class load from the default locale's language, so later locale changes do
	 * not alter it; an English default gives "&region=en".
	 */
	public static String WXRegion = "&region=" + Locale.getDefault().getLanguage();
	// 方法配置
	public static String WXMethodActivate = "api/activate";
	public static String WXMethodLogin = "api/login";
	public static String WXMethodReg = "api/regist";
	public static String WXMethodDefaultAccount = "api/defaultaccount";
	public static String WXMethodAutoShare = "api2/share";
	public static String WXMethodFacebookLogin = "api/facebooklogin";
	public static String WXMethodPriceList = "api2/getpricelist";
	public static String WXMethodTypePayList = "api2/gettypepaylist";
	public static String WXMethodFacebookSync = "api2/facebookasync";
	public static String WXMethodChargeCreate = "api/google_charge_create";
	public static String WXMethodChargeCreateOnStore = "api/onestore_charge_create";
	public static String WXMethodPayGoogleSuccess = "api/google_charge_success";
	public static String WXMehtodPayGoogleVerify = "api/google_charge_verify2";
	/**
	 * Holds the same path as WXMethodChargeCreateOnStore above.
	 */
	public static String WXMethodOneStoreChargeCreate = "api/onestore_charge_create";
	public static String WXMethodPay_GashCard = "sdkpay/gashcard";
	public static String WXMethodPay_GashOnline = "sdkpay/gashonline";
	public static String WXMethodPay_MycardCard = "sdkpay/mycardcard";
	public static String WXMethodPay_MycardOnLine = "sdkpay/mycardonline";
	public static String WXMethodPay_Paypal = "sdkpay/paypal";
	public static String WXMethodPay_Mol = "sdkpay/mol";

	/**
	 * These two paths end in a question mark, ready for a query string.
	 */
	public static String WXFloatShow = "api/getopenicon?";
	public static String WXDialogData = "api_sdk/dialog?";
	/**
	 * Preference key under which BuoyManage looks up the temporary user entity.
	 */
	public static String WXTmpPFkey = "wxtmpUserSharedPreferences";
	public static int DialogWeight = 300;
	public static int DialogHeight = 200;

	// 高度根据宽度适应
	public static int BtnW = WXAppInfo.getInstance().ScreenW / 4;
	/**
	 * BtnW is a quarter of the screen width, and BtnH keeps a 2.9 to 1 ratio, truncated. With
	 * ScreenW 1080, BtnW is 270 and BtnH is (int) 93.1 = 93. BtnH relies on BtnW being initialized
	 * first, which the declaration order ensures.
	 */
	public static int BtnH = (int) (WXConfig.BtnW / 2.9);
	/**
	 * Scales with density, so densityDpi 480 gives 48. Like the two sizes above, it is fixed when
	 * WXConfig first loads, so WXAppInfo must hold the screen values by then.
	 */
	public static int BtnR = WXAppInfo.getInstance().densityDpi / 10;

	// 支付按钮颜色与按钮文字
	public static int PayBtnBack = Color.rgb(252, 126, 42);
	public static int PayListViewBack = Color.rgb(240, 240, 240);
	public static String BtnFbName = "Facebook 登录";
	public static String btnGusName = "Guest 账号登录";
	// 选择支付类型
	public static String WXTextSelectPayType = "选择充值方式";
	// 选择Google Play
	public static String WXTextGooglePlay = "Google Play支付";

	// 游戏竖屏
	// portrait//竖屏
	public static int WXDirection = 1;
	// Key
	public static String WXUserKey = "wxUserKeyreferencesssss";
	public static String WXFindPassword = "wapuser/iforgo";
	public static String WXMethodReplacetmp = "api/bindaccount";
	public static String WXWAPuser = "wapuser/session_login";
	public static String WXWAPsite = "wap";
	/**
	 * Ends with "site=" so that a site value can be appended.
	 */
	public static String WXWAPServer = "wapuser/service?site=";

	@SuppressWarnings("deprecation")
	// 获取屏幕方向
	public static int ScreenOrient(Activity activity) {
		// A requested orientation of exactly portrait or landscape is returned as it is.
		int orient = activity.getRequestedOrientation();
		// Any other request, such as unspecified or sensor-driven, is resolved from the display
		// size. A 720 by 1280 display gives portrait, while equal width and height give landscape.
		if (orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			WindowManager windowManager = activity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			// getWidth and getHeight are deprecated, which is why the method carries the warning
			// suppression; they report the display size in pixels.
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			orient = screenWidth < screenHeight ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return orient;
	}

}
