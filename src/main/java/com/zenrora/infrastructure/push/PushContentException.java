package com.zenrora.infrastructure.push;

/**
 * 推送内容有误
 */
public class PushContentException extends Exception {
}
