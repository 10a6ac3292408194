/*
 * Unchecked root of the security exceptions, built from a message only.
 */
package com.zenrora.security;

import org.springframework.core.NestedRuntimeException;

/**
 * 安全模块异常的基类
 */
public class SecurityException extends NestedRuntimeException {

	public SecurityException(String msg) {
		super(msg);
	}
}
