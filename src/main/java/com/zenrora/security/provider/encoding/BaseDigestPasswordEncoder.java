/*
 * Adds a Base64 output flag for digest encoders. It defaults to false and is only stored and
 * returned here.
 */
package com.zenrora.security.provider.encoding;

/**
 * 摘要算法
 */
public abstract class BaseDigestPasswordEncoder extends BasePasswordEncoder {
	private boolean encodeHashAsBase64 = false;

	public boolean isEncodeHashAsBase64() {
		return encodeHashAsBase64;
	}

	/**
	 * 表示 hashed bytes 是否需要使用 Base64编码
	 */
	public void setEncodeHashAsBase64(boolean encodeHashAsBase64) {
		this.encodeHashAsBase64 = encodeHashAsBase64;
	}
}
