/*
 * Strategy for reading a named login field from an HTTP request.
 */
package com.zenrora.security.ui.webapp;

import javax.servlet.http.HttpServletRequest;

public interface RequestParameterResolver {
	Object getParamFromRequest(HttpServletRequest request, String key);
}
