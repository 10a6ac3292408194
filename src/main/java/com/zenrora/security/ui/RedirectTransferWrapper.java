/*
 * Builds the response body object for a request, given a cause text.
 */
package com.zenrora.security.ui;

import javax.servlet.http.HttpServletRequest;

/**
 * 生成跳转接口的返回内容, 由使用者提供
 */
public interface RedirectTransferWrapper {

	Object wrap(HttpServletRequest request, String cause);
}
