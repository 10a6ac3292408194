/*
 * Keeps passwords unhashed. Encoding only appends the salt as password{salt} and forbids braces in
 * the salt. Checking rebuilds the same string from the raw input and compares it with the stored
 * value, ignoring case if configured.
 */
package com.zenrora.security.provider.encoding;

import org.springframework.dao.DataAccessException;

/**
 * 明文密码且没有hash
 */
public class PlainTextPasswordEncoder extends BasePasswordEncoder {
	private boolean ignorePasswordCase = false;

	/**
	 * 对原始密码进行加密, 合并盐值
	 * @param raw 需要编码的密码
	 * @param salt 盐值
	 * @return the encoded password in plain text
	 */
	@Override
	public String encodePassword(String raw, String salt) throws DataAccessException {
		return mergePasswordAndSalt(raw, salt, true);
	}

	/**
	 * 比较加密密码和原始密码。也需要对原始密码进行加密，合并盐值
	 * @param encPass 从用户存储中检索的加密密码
	 * @param rawPass 原始用户输入的密码
	 * @param salt 盐值
	 * @return <code>true</code> 如果密码正确
	 */
	@Override
	public boolean isPasswordValid(String encPass, String rawPass, String salt) throws DataAccessException {
		// Appending "" turns a null stored password into the text "null", so the comparisons below
		// never call a method on null.
		String passA = encPass + "";
		// Non-strict merge, so a salt that contains braces is merged here rather than rejected.
		String passB = mergePasswordAndSalt(rawPass, salt, false);

		if (ignorePasswordCase) {
			// 比较时，忽略大小写
			return passA.equalsIgnoreCase(passB);
		}
		return passA.equals(passB);
	}

	/**
	 * 获取密码和盐值信息
	 * @param encPassword 待解析密码
	 * @return 密码和盐值
	 */
	public String[] obtainPasswordAndSalt(String encPassword) {
		// Splits a stored value back into {password, salt}; a value without a non-blank {…} part
		// returns the whole string with "" as the salt.
		return demergePasswordAndSalt(encPassword);
	}

	public boolean isIgnorePasswordCase() {
		return ignorePasswordCase;
	}

	/**
	 * 当比较密码的时候是否忽略大小写
	 */
	public void setIgnorePasswordCase(boolean ignorePasswordCase) {
		this.ignorePasswordCase = ignorePasswordCase;
	}
}
