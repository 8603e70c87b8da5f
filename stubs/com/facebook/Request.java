package com.facebook;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK 3.x Graph request: the "me" request answers, on the main thread,
 * with the session's stand-in account, or null when the session is not open.
 */
public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/**
	 * Makes no network call and returns no task, unlike the SDK's, which returns a
	 * RequestAsyncTask.
	 */
	public void executeAsync() {
		Session.MAIN.post(new Runnable() {
			public void run() {
				callback.onCompleted(session.user(), new Response());
			}
		});
	}
}
