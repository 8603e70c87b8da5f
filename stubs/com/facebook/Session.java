package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x Session (Facebook's sign-in servers can't be reached here).
 * Opening a session signs in one stand-in account, which a test may set with setAccount; state
 * changes reach the StatusCallback on the main thread, as the real SDK's do.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		/**
		 * Permissions are ignored.
		 */
		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static Session active;
	private static String accountId = "1000010001";
	private static String accountName = "Facebook Tester";
	private SessionState state = SessionState.CREATED;

	public Session(Context context) {
	}

	/** The account that the next sign-in gives. */
	public static void setAccount(String id, String name) {
		accountId = id;
		accountName = name;
	}

	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	/**
	 * allowLoginUI is ignored and a session always opens, whereas the SDK gives null when it is
	 * false and no token is cached.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.open(callback);
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public void openForRead(OpenRequest request) {
		open(request.callback);
	}

	/**
	 * Only sets CLOSED and tells no StatusCallback, unlike the SDK.
	 */
	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
	}

	/** The signed-in account, or null while the session is not open. */
	public GraphUser user() {
		if (!isOpened()) {
			return null;
		}
		final String id = accountId;
		final String name = accountName;
		return new GraphUser() {
			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		};
	}

	private void open(final StatusCallback callback) {
		state = SessionState.OPENING;
		MAIN.post(new Runnable() {
			public void run() {
				state = SessionState.OPENED;
				callback.call(Session.this, state, null);
			}
		});
	}
}
