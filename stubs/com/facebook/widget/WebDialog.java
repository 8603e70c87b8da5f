package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.TreeSet;

/**
 * Stand-in for the Facebook SDK 3.x feed dialog: when shown it posts, on the main thread, for the
 * open session and answers a post id made from the account and what was posted; a session that
 * is closed by then gives a cancel.
 */
public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(this);
		}
	}

	private final FeedDialogBuilder builder;

	private WebDialog(FeedDialogBuilder builder) {
		this.builder = builder;
	}

	/**
	 * Shows no page and needs no user: unlike the SDK's WebDialog, which is itself a Dialog, it
	 * only posts one task that answers the listener.
	 */
	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (builder.session == null || !builder.session.isOpened()) {
					builder.listener.onComplete(new Bundle(), new FacebookOperationCanceledException("session closed"));
					return;
				}
				StringBuilder post = new StringBuilder();
				for (String key : new TreeSet<String>(builder.parameters.keySet())) {
					post.append(key).append('=').append(builder.parameters.get(key)).append('&');
				}
				Bundle values = new Bundle();
				values.putString("post_id", builder.session.user().getId() + "_"
						+ Integer.toHexString(post.toString().hashCode()));
				builder.listener.onComplete(values, null);
			}
		});
	}
}
