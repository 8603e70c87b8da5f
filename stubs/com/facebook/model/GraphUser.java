package com.facebook.model;

/**
 * Stand-in for the Facebook SDK 3.x Graph user: the members the SDK reads.
 */
public interface GraphUser {
	String getId();

	String getName();
}
