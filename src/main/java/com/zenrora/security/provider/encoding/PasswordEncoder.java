package com.zenrora.security.provider.encoding;

import org.springframework.dao.DataAccessException;

/**
 * 加密和比较密码
 */
public interface PasswordEncoder {

	/**
	 * 加密原始密码
	 * @param rawPass 待加密的字符串
	 * @param salt 应用于 rawPass 的盐值
	 * @return 编码密码
	 */
	String encodePassword(String rawPass, String salt) throws DataAccessException;

	/**
	 * 基于所存储的值验证一个密码
	 * @param encPass 之前存储的加密密码 (或用户输入的明文)
	 * @param rawPass 明文格式 (通常是用户输入的密码) , 在没有加密的情况下提交
	 * @param salt 应用于密码加密的盐值
	 * @return <code>true</code> 如果密码正确
	 */
	boolean isPasswordValid(String encPass, String rawPass, String salt) throws DataAccessException;
}
