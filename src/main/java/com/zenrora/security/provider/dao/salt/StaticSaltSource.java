/*
 * Supplies one configured salt for every user and ignores the user passed in. afterPropertiesSet
 * checks at initialization that this salt was set.
 */
package com.zenrora.security.provider.dao.salt;

import com.zenrora.security.provider.dao.SaltSource;
import com.zenrora.security.userdetails.User;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * 缺省的盐值
 */
public class StaticSaltSource implements SaltSource, InitializingBean {
	private String staticSalt;

	@Override
	public String getSalt(User user) {
		return staticSalt;
	}

	public void afterPropertiesSet() throws Exception {
		// Rejects a null, empty or whitespace-only salt when the bean is initialized.
		Assert.hasText(staticSalt, "全局静态盐值必须设置");
	}

	public String getStaticSalt() {
		return staticSalt;
	}

	public void setStaticSalt(String staticSalt) {
		this.staticSalt = staticSalt;
	}
}
