/*
 * Stores, looks up and evicts users by their username.
 */
package com.zenrora.security.provider.dao;

import com.zenrora.security.userdetails.User;

/**
 * 用户缓存
 */
public interface UserCache {

	User getUser(String username);

	void putUser(User user);

	void removeUser(String username);
}
