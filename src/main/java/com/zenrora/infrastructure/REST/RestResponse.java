/*
 * Holds a numeric code and a message, set once in the constructor and read only through getters.
 */
package com.zenrora.infrastructure.REST;

/**
 * REST 接口的通用返回体
 */
public class RestResponse {
	private int code;
	private String message;

	public RestResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
