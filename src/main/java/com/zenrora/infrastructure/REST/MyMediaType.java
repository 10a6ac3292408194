/*
 * Tests whether the Content-Type of a request or response denotes JSON, treating a missing or
 * unparsable value as not JSON.
 */
package com.zenrora.infrastructure.REST;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.MediaType;

/**
 * 判断请求或响应的内容是否为 JSON
 */
public final class MyMediaType {

	private MyMediaType() {
	}

	public static boolean isContentTypeJson(HttpServletRequest request) {
		return isJson(request.getContentType());
	}

	public static boolean isContentTypeJson(HttpServletResponse response) {
		return isJson(response.getContentType());
	}

	private static boolean isJson(String contentType) {
		if (null == contentType)
			return false;
		// Only application/json matches: "application/json;charset=UTF-8" gives true, while
		// "text/json" or "application/problem+json" gives false.
		try {
			// 忽略 charset 等参数
			return MediaType.APPLICATION_JSON.includes(MediaType.parseMediaType(contentType));
		} catch (IllegalArgumentException e) {
			// parseMediaType throws InvalidMediaTypeException, an IllegalArgumentException, for
			// malformed text.
			return false;
		}
	}
}
