package com.zenrora.infrastructure.push;

/**
 * 推送服务返回的错误
 */
public class JPushServiceException extends RuntimeException {
}
