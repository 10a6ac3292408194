/*
 * Digest encoder whose algorithm name is "SHA-" plus the strength, so 256 gives "SHA-256" and the
 * no-argument constructor gives "SHA-1".
 */
package com.zenrora.security.provider.encoding;

/**
 * 缺省是基于 SHA-1 进行加密, 提供了其它的构造函数，可以更快捷的指定 "SHA-X"
 */
public class SHAPasswordEncoder extends MessageDigestPasswordEncoder {

	/**
	 * 默认为 SHA-1算法
	 */
	public SHAPasswordEncoder() {
		this(1);
	}

	/**
	 * 基于指定的强度构造一个加密的 SHA 加密,"SHA-X"
	 * @param strength 强度, 即 "SHA-X" 中的 X
	 */
	public SHAPasswordEncoder(int strength) {
		super("SHA-" + strength);
	}
}
