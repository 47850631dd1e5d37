/*
 * Holds a decoded API reply (a status code, a message and a typed result); isSuccess accepts
 * either of two success codes defined in HttpCallback.
 */
package com.dornemex.re.merchant.improve.common.net.retrofit;

/**
 * 接口统一返回结构：code 为 0 或 1 表示成功，result 为返回数据
 */
public class HttpResponse<T> {

	private int code;
	private String msg;
	private T result;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getResult() {
		return result;
	}

	public boolean isSuccess() {
		return code == HttpCallback.RESPONSE_CODE_OK || code == HttpCallback.RESPONSE_CODE_OK_1;
	}
}
