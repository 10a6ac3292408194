package com.zenrora.security;

/**
 * TokenValidationProcessFilter 持有的认证信任策略
 */
public interface AuthenticationTrust {
}
