/*
 * Template for token validators: validate decodes the raw token object to a string, resolves that
 * string into a content map, then hands the map and the request to the subclass check. Each kind
 * of failure along this path becomes a false result rather than an exception.
 */
package com.zenrora.security.provider.token;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseTokenValidator implements TokenValidator{
    private static final Logger log = LoggerFactory.getLogger(BaseTokenValidator.class);
    
    @Override
    public boolean validate(final Object tokenObject, HttpServletRequest request) {
        boolean isValid = true;
        // A null token throws instead of yielding false, so callers check for null first, as
        // TokenValidationProcessFilter does.
        if (null == tokenObject) {
            throw new TokenResolveException("令牌解析出错: 不能为null");
        }
        Map<String, Object> tokenContentMap = null;
        try {
            // Decoding runs before resolving; a failure in either, TokenException or any other,
            // returns false before doValidate is reached.
            tokenContentMap = resolveToken(decodeToken(tokenObject));
        } catch (TokenException e) {
            if (log.isDebugEnabled()) {
                log.debug("令牌解析出错: " + e.getMessage());
            }
            // token解析异常时直接识别为未通过
            return false;
        } catch (Exception e) {
            log.warn("令牌解密出现问题: " + e.getMessage());
            return false;
        }

        try {
            // Only TokenValidationException marks the token invalid; any other runtime exception
            // from doValidate reaches the caller.
            doValidate(tokenContentMap, request);
        } catch (TokenValidationException e) {
            if (log.isDebugEnabled()) {
            	log.debug("令牌: " + tokenContentMap + " 经检验是无效的: " +e.getMessage());
            }
            isValid = false;
        }
        return isValid;
    }
    
    // 基于对令牌内容映射的验证
    protected abstract void doValidate(Map<String, Object> tokenContentMap, HttpServletRequest request) throws TokenValidationException;

    protected abstract Map<String, Object> resolveToken(String jsonStr);
    
    protected abstract String decodeToken(Object tokenObject) throws Exception;
}
