/*
 * Resolves a login field from ordinary request parameters, returning null when it is absent and
 * the first value when the name repeats.
 */
package com.zenrora.security.ui.webapp;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.Assert;

/**
 * 普通的 `表单post提交方式` 参数解析器
 */
public class FormRequestParameterResolver implements RequestParameterResolver {
	public String getParamFromRequest(HttpServletRequest request, String parameterName) {
		Assert.notNull(request);
		Assert.hasText(parameterName);

		return request.getParameter(parameterName);
	}
}
