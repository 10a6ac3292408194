/*
 * Unchecked exception that passes only its message string to the superclass.
 */
package com.zenrora.infrastructure.context;

/**
 * 配置文件导入异常
 */
public class PreferenceLoadException extends RuntimeException{
    public PreferenceLoadException(String message) {
        super(message);
    }
}
