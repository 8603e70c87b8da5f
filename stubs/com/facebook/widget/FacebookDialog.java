package com.facebook.widget;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK 3.x native dialog result types (see UiLifecycleHelper).
 */
public class FacebookDialog {

	public static class PendingCall {
		private final int requestCode;

		public PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}
}
