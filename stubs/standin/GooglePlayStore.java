package standin;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for Google Play's in-app billing (the store app is not here). buyIntent is what the
 * SDK starts for a result; answer is what the store's purchase screen hands back to
 * onActivityResult: unpaid (the user cancelled) unless a test has called setPaid(true).
 */
public class GooglePlayStore {
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ERROR = 6;
	private static boolean paid = false;

	/** Only a test calls this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static Intent buyIntent(String sku, String developerPayload) {
		return new Intent("standin.GooglePlayStore.BUY").putExtra("sku", sku).putExtra("payload", developerPayload);
	}

	public static Intent answer(Intent buyIntent) {
		Intent data = new Intent();
		// No store screen runs here, unlike Google Play, where the user pays or cancels; only the
		// static paid flag decides the reply.
		if (!paid) {
			return data.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
		}
		return data.putExtra(RESPONSE_CODE, RESULT_OK).putExtra(PURCHASE_DATA,
				purchase(buyIntent.getStringExtra("sku"), buyIntent.getStringExtra("payload")));
	}

	/** The purchase record a store gives for a paid product. */
	static String purchase(String productId, String developerPayload) {
		try {
			return new JSONObject().put("orderId", UUID.randomUUID().toString()).put("productId", productId)
					.put("developerPayload", developerPayload).put("purchaseToken", UUID.randomUUID().toString())
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
