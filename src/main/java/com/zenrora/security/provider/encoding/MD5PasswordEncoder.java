/*
 * A digest encoder that always passes the algorithm name "MD5" to the parent constructor.
 */
package com.zenrora.security.provider.encoding;

import java.security.InvalidAlgorithmParameterException;

/**
 * MD5 的快捷方式
 */
public class MD5PasswordEncoder extends MessageDigestPasswordEncoder {

	/**
	 * 基于 MD5 算法构造加密
	 */
	public MD5PasswordEncoder(String algorithm) throws InvalidAlgorithmParameterException {
		super("MD5");
	}
}
