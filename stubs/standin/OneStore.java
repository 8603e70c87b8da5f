package standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ONE store purchase flow (the store app is not here): it answers on the main
 * thread, cancelled unless a test has called setPaid(true).
 */
public class OneStore {

	public interface PurchaseListener {
		void onPurchased(String purchaseData);

		void onCanceled();
	}

	private static boolean paid = false;

	/** Only a test calls this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void purchase(Activity activity, final String productId, final PurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Ignores the activity and shows no store screen; only the static paid flag
				// decides the answer.
				if (paid) {
					listener.onPurchased(GooglePlayStore.purchase(productId, null));
				} else {
					listener.onCanceled();
				}
			}
		});
	}
}
