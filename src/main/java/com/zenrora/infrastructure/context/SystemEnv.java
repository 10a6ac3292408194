/*
 * Returns the JVM's file.separator property, such as "/" on Unix-like systems.
 */
package com.zenrora.infrastructure.context;

/**
 * 系统信息
 * 
 */
public final class SystemEnv {
	/**
	 * 获取系统分隔符
	 * @return
	 */
	public static String separator(){
		return System.getProperty("file.separator");
	}
}
