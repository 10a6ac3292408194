/*
 * Login filter that reads a user name, password and client id through a pluggable
 * RequestParameterResolver, so form posts and JSON bodies take one path. attemptAuthentication
 * trims the name and wraps name and password in an unauthenticated
 * UsernamePasswordAuthenticationToken. It then attaches details built by reflection from
 * authenticationDetailsClass and hands the token to the authentication manager. The three
 * parameter names are configurable and default to usernameInput, passwordInput and clientIdInput,
 * and afterPropertiesSet insists that the details class is set.
 */
package com.zenrora.security.ui.webapp;

import com.zenrora.infrastructure.interceptor.support.GenericRequestWrapper;
import com.zenrora.security.Authentication;
import com.zenrora.security.AuthenticationException;
import com.zenrora.security.provider.UsernamePasswordAuthenticationToken;
import com.zenrora.security.ui.AbstractProcessingFilter;
import com.zenrora.security.ui.FilterChainOrder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * @see com.zenrora.security.ui.AbstractProcessingFilter
 */
public class AuthenticationProcessingFilter extends AbstractProcessingFilter {
    private static final Logger log = LoggerFactory.getLogger(AuthenticationProcessingFilter.class);

    private String usernameKey = "usernameInput";
    private String passwordKey = "passwordInput";
    private String clientIdKey = "clientIdInput";
    /**
     * Must be set before the first request, because attemptAuthentication calls it without a null
     * check.
     */
    private RequestParameterResolver paramResolver;

    /**
     * @see this{@link AuthenticationProcessingFilter#setDetails(HttpServletRequest, UsernamePasswordAuthenticationToken, String)}
     */
    private Class authenticationDetailsClass;

    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        // Checked at startup because setDetails looks up a constructor on this class, and a null
        // class would throw on the first login.
        Assert.notNull(authenticationDetailsClass, "authenticationDetailsClass 必须设置");
    }

    public Authentication attemptAuthentication(HttpServletRequest req) throws AuthenticationException {
        String username = "";
        String password = "";
        String clientId = "";

        log.debug("AuthenticationProcessingFilter Request Hash: {}", req.hashCode());

        if (req.getContentType() != null && req.getContentType().contains("json")) {
            log.debug("Request JSON after setRawData() : {}", new String(((GenericRequestWrapper) req).getRequestData()));
        }

        // Both resolvers return text, so the casts hold. For an absent field the form resolver
        // gives null and the JSON one gives an empty string, and only the name is normalised
        // below, so password and clientId may still be null.
        username = (String) paramResolver.getParamFromRequest(req, usernameKey);
        password = (String) paramResolver.getParamFromRequest(req, passwordKey);
        clientId = (String) paramResolver.getParamFromRequest(req, clientIdKey);

        // 去掉账户名前后 空格; a missing name becomes empty, as the JSON resolver gives it
        username = null == username ? "" : username.trim();
        log.debug("username:{}, clientId:{}", username, clientId);

        // 未经认证的Authentication
        UsernamePasswordAuthenticationToken auth = new UsernamePasswordAuthenticationToken(username, password);

        // With session creation disallowed, getSession(false) returns null when no session exists
        // yet, and the attribute step is skipped.
        HttpSession session = req.getSession(isAllowSessionCreation());
        if (session != null) {
            session.setAttribute("", username);
        }

        // 为这个验证请求设置 Details
        setDetails(req, auth, clientId);
        // 进行认证
        return this.getAuthenticationManager().authenticate(auth);
    }

    /**
     * Looks up a public constructor taking (HttpServletRequest, String) on
     * authenticationDetailsClass and calls it with the request and the client id. If that
     * constructor is missing, a warning is logged; if construction throws, the stack trace is
     * printed. Either way details stays null, and the token is still given that null.
     */
    protected void setDetails(HttpServletRequest request, UsernamePasswordAuthenticationToken authRequest, String clientId) {
        Object details = null;
        try {
            Constructor constructor = authenticationDetailsClass.getConstructor(HttpServletRequest.class, String.class);
            details = constructor.newInstance(request, clientId);
        } catch (NoSuchMethodException e) {
            log.warn("构造 Authentication detial 时出错: 没有找到对应的 detials 类 " + e.getMessage());
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
            e.printStackTrace();
        }

        authRequest.setDetails(details);
    }

    /**
     * 返回默认的拦截路径
     */
    protected String getDefaultFilterProcessUrl() {
        return "/security_check";
    }

    public int getOrder() {
        // Position of this filter in the chain, taken from the shared FilterChainOrder constants.
        return FilterChainOrder.AUTHENTICATION_PROCESSING_FILTER;
    }

    public String getUsernameKey() {
        return usernameKey;
    }

    public void setUsernameKey(String usernameKey) {
        this.usernameKey = usernameKey;
    }

    public String getPasswordKey() {
        return passwordKey;
    }

    public void setPasswordKey(String passwordKey) {
        this.passwordKey = passwordKey;
    }

    public void setClientIdKey(String clientIdKey) {
        this.clientIdKey = clientIdKey;
    }

    public RequestParameterResolver getParamResolver() {
        return paramResolver;
    }

    public void setParamResolver(RequestParameterResolver paramResolver) {
        this.paramResolver = paramResolver;
    }

    public Class getAuthenticationDetailsClass() {
        return authenticationDetailsClass;
    }

    public void setAuthenticationDetailsClass(Class authenticationDetailsClass) {
        this.authenticationDetailsClass = authenticationDetailsClass;
    }

}
