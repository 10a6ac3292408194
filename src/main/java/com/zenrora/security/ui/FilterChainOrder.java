/*
 * Order values for the security filters; FilterChainProxy runs the filter with the lower value
 * first.
 */
package com.zenrora.security.ui;

/**
 * 安全过滤器的顺序, 数值小的在外层
 */
public abstract class FilterChainOrder {
	/** 最外层, 使内层转发的失败信息也被加密 */
	public static final int RESPONSE_ENCRYPTION_FILTER = 100;
	public static final int AUTHENTICATION_PROCESSING_FILTER = 200;
	public static final int TOKEN_VALIDATION_FILTER = 300;
}
