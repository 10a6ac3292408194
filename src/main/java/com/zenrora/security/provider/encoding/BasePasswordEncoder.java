/*
 * Shared helpers for encoders that keep a salt inside the password string in the form
 * password{salt}: one joins the two parts and the other splits them apart again.
 */
package com.zenrora.security.provider.encoding;

import org.apache.commons.lang3.StringUtils;

/**
 * 算法基础类
 */
public abstract class BasePasswordEncoder implements PasswordEncoder {

	/**
	 * 将密码和盐值分解出来
	 */
	protected String[] demergePasswordAndSalt(String mergedPassword) {
		String password = mergedPassword;
		String salt = "";
		// The salt is the text between the first '{' and the next '}', but the password is cut at
		// the last '{'. For example, "abc{s1}" gives ["abc","s1"], while "abc{}" has a blank salt
		// and gives ["abc{}",""].
		String saltExist = StringUtils.substringBetween(mergedPassword, "{", "}");
		if (StringUtils.isNotBlank(saltExist)) { //如果密码中包含{ }括起来的盐值
			password = StringUtils.substringBeforeLast(mergedPassword, "{");
			salt = saltExist;
		}
		return new String[]{password, salt};
	}

	/**
	 * 合并密码和盐值, strict 为 true 时盐值不能包含{}
	 */
	protected String mergePasswordAndSalt(String password, String salt, boolean strict) {
		if (null == password) {
			password = "";
		}

		// Strict mode rejects braces in the salt because they would make the merged string
		// ambiguous to split.
		if (strict && (null != salt)) {
			if ((salt.indexOf('{') != -1) || (salt.indexOf('}') != -1)) {
				throw new IllegalArgumentException("盐值不能包含界定符 '{','}'");
			}
		}

		// A null, empty or whitespace salt adds no suffix: ("pw"," ") gives "pw" and ("pw","s")
		// gives "pw{s}".
		if (StringUtils.isBlank(salt)) {
			return password;
		} else {
			return password + '{' + salt + '}';
		}
	}
}
