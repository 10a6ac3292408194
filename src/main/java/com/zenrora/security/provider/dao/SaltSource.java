/*
 * Supplies the salt used when encoding a given user's password.
 */
package com.zenrora.security.provider.dao;

import com.zenrora.security.userdetails.User;

/**
 * 为用户提供加密用的盐值
 */
public interface SaltSource {

	String getSalt(User user);
}
