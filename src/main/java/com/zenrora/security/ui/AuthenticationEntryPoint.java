/*
 * Called with the request, the response and the triggering authentication failure, to start
 * authentication for a user who is not authenticated.
 */
package com.zenrora.security.ui;

import com.zenrora.security.AuthenticationException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 引导未认证的用户开始认证
 */
public interface AuthenticationEntryPoint {

	void commence(ServletRequest request, ServletResponse response, AuthenticationException authException)
			throws IOException, ServletException;
}
