package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x Graph response (see Request).
 */
public class Response {
}
