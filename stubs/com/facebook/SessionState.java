package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x session states (see Session).
 */
public enum SessionState {
	/**
	 * Lacks the SDK's OPENED_TOKEN_UPDATED and CLOSED_LOGIN_FAILED.
	 */
	CREATED, CREATED_TOKEN_LOADED, OPENING, OPENED, CLOSED
}
