/*
 * A user cache that keeps nothing: getUser always returns null, and putUser and removeUser ignore
 * their arguments, so every lookup misses.
 */
package com.zenrora.security.provider.dao.cache;

import com.zenrora.security.provider.dao.UserCache;
import com.zenrora.security.userdetails.User;

/**
 * UserCache 的一个空的,无效的实现
 */
public class NullUserCache implements UserCache {

	@Override
	public User getUser(String username) {
		return null;
	}

	@Override
	public void putUser(User user) {

	}

	@Override
	public void removeUser(String username) {

	}
}
