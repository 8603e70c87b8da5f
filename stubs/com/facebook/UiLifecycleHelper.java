package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Stand-in for the Facebook SDK 3.x lifecycle helper. The stand-in session needs no lifecycle;
 * an activity result is handed to the dialog callback: RESULT_OK completes, anything else is an
 * error (cancelled).
 */
public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/**
	 * Any request code reaches the callback here, while the SDK's helper only answers its own
	 * pending call.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
		FacebookDialog.PendingCall call = new FacebookDialog.PendingCall(requestCode);
		Bundle extras = data == null ? new Bundle() : data.getExtras();
		if (resultCode == Activity.RESULT_OK) {
			callback.onComplete(call, extras);
		} else {
			callback.onError(call, new FacebookOperationCanceledException("cancelled"), extras);
		}
	}
}
