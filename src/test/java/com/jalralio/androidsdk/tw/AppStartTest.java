/*
 * Checks what the main activity's start leaves behind. Every screen button must have a click
 * listener, and init must have read the configuration values, sent an activation request with aid
 * 12, and stored the buoy and login settings in WXConfig.DialogData. It also expects the Play
 * services dialog to be showing. The values are printed before the final assertions, so a failing
 * run still shows them.
 */
package com.jalralio.androidsdk.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;

import com.cosen.eng.R;
import com.jalralio.androidsdk.tw.common.WXConfig;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start: MainActivity under Robolectric against the stand-in backend. README's start
 * command runs this test; it prints what the started screen holds and what init did.
 */
public class AppStartTest extends SdkTestBase {

	@Test
	public void startReadsConfigActivatesAndFetchesBuoySettings() {
		// The screen is reached as the parent of the button with id wx_btn_price. Every child is
		// cast to Button, so a child of any other kind fails the test.
		ViewGroup screen = (ViewGroup) activity.findViewById(R.color.wx_btn_price).getParent();
		System.out.println("== started screen: " + screen.getChildCount() + " buttons");
		for (int i = 0; i < screen.getChildCount(); i++) {
			Button button = (Button) screen.getChildAt(i);
			System.out.println("  [" + button.getText() + "] wired=" + button.hasOnClickListeners());
			assertTrue(button.hasOnClickListeners());
		}
		System.out.println("== init: WXkey=" + WXConfig.WXkey + " WXSite=" + WXConfig.WXSite + " WXAid=" + WXConfig.WXAid);
		System.out.println("== backend saw: " + backend.requests);
		System.out.println("== WXConfig.DialogData: IsShowBuoy=" + WXConfig.DialogData.get("IsShowBuoy")
				+ " iconinfo=" + ((List<?>) WXConfig.DialogData.get("iconinfo")).size() + " items"
				+ " logininfo=" + WXConfig.DialogData.get("logininfo"));
		// The latest alert dialog may be null, so the printout guards against that; the last
		// assertion then requires it to be showing.
		AlertDialog playServices = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("== Play services dialog shown: " + (playServices != null && playServices.isShowing()));

		assertEquals(7, screen.getChildCount());
		assertEquals("k8c1e5f0a2", WXConfig.WXkey);
		assertEquals("tw_cosen", WXConfig.WXSite);
		assertEquals("12", WXConfig.WXAid);
		assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("api/activate?") && r.contains("aid=12")));
		assertEquals(Boolean.TRUE, WXConfig.DialogData.get("IsShowBuoy"));
		assertEquals(3, ((List<?>) WXConfig.DialogData.get("iconinfo")).size());
		// containsAll is used instead of equals, so extra login types in the response do not fail
		// the test.
		assertTrue(((List<?>) WXConfig.DialogData.get("logininfo")).containsAll(List.of("playtmp", "facebook", "play800")));
		assertTrue(playServices.isShowing());
	}
}
