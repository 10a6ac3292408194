/*
 * Turns an authentication request into an authenticated result, or throws AuthenticationException.
 */
package com.zenrora.security;

/**
 * 处理认证请求, 由使用者提供
 */
public interface AuthenticationManager {

	Authentication authenticate(Authentication authentication) throws AuthenticationException;
}
