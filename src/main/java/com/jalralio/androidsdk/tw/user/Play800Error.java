/*
 * Runtime exception carrying an SDK result code, such as the login and payment codes defined here,
 * and a message; the no-argument form leaves the code at 0 and the message null.
 */
package com.jalralio.androidsdk.tw.user;

/**
 * 错误处理
 *
 */
public class Play800Error extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 登陆失敗
	 */
	public static final int Login_Fail=5001;
	
	/**
	 * 登陆取消
	 */
	public static final int Login_Cancel=5000;
	
	/**
	 * 支付取消
	 */
	public static final int Pay_Cancel=5003;
	
	/**
	 * 支付失败
	 */
	public static final int Pay_Fail=5004;
	
	private String mErrorMessage;
	private int mErrorCode;
	
	public Play800Error()
	{
		
	}
	
	public Play800Error(int cod, String mes)
	{
		super();
		mErrorCode=cod;
		mErrorMessage=mes;
	}

	public int getMErrorCode() {
		return mErrorCode;
	}

	public String getMErrorMessage() {
		return mErrorMessage;
	}
	
}
