/*
 * Servlet security filter that lets a request through only after its token passes the configured
 * TokenValidator. Otherwise it sends the request to failTarget. The token object comes from a
 * request attribute, and the check is skipped when no authentication is held and
 * forceTokenValidation is off. On failure the request gets an error attribute and is then either
 * forwarded on the server or redirected on the client. afterPropertiesSet must run before use, so
 * the validator and failTarget are known to be set.
 */
package com.zenrora.security.provider.token;

import com.zenrora.infrastructure.web.Redirect;
import com.zenrora.security.AuthenticationTrust;
import com.zenrora.security.SecurityHolder;
import com.zenrora.security.ui.FilterChainOrder;
import com.zenrora.security.ui.SecurityFilter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * <p>
 * Validates the token found in the request and redirects to failTarget when it is not valid.
 * </p>
 */
public class TokenValidationProcessFilter extends SecurityFilter implements InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(TokenValidationProcessFilter.class);
    
    // ~ Instance fields
    // ================================================================================================
    
    /**
     * is token for every request required
     */
    private boolean       forceTokenValidation;
    /**
     * 令牌校验器
     */
    private TokenValidator  tokenValidator;
    
    /**
     * Path used by both the forward and the redirect on failure; afterPropertiesSet requires it to
     * have text.
     */
    private String        failTarget;
    
    /**
     * Passed to Redirect.sendRedirect, so it only matters for client redirects, not for server
     * forwards.
     */
    private boolean       useRelativeContext = true;
    
    /**
     * True chooses a RequestDispatcher forward; false, the default, sends a client redirect.
     */
    private boolean       serverSideRedirect;
    
    private AuthenticationTrust trust;
    
    // ~ Methods
    // ========================================================================================================
    
    /**
     * @see com.zenrora.security.ui.SecurityFilter#doFilterHttp(HttpServletRequest,
     * HttpServletResponse, FilterChain)
     */
    @Override
    protected void doFilterHttp(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
    throws IOException, ServletException {
        boolean tokenValidationResult = false;
        // The token is read from the TokenInRequest attribute, so it must be stored there before
        // this filter runs or the check sees null.
        Object tokenObject = request.getAttribute("TokenInRequest");
        // With forceTokenValidation false and no authentication the request passes. Once an
        // authentication is present, the token is checked whatever the flag says.
        if (!forceTokenValidation && null == SecurityHolder.getAuthentication()) {
            log.debug("匿名身份或无身份, 当 forceTokenValidation 为 false 时, 视为通过检查");
            tokenValidationResult = true;
        } else {
            // A missing token leaves the result false, so it fails the same way as an invalid one.
            if (null != tokenObject) {
                // 验证
                if (tokenValidator.validate(tokenObject, request)) {
                    tokenValidationResult = true;
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.warn("forceTokenValidation 为 true 但未发现请求中的 token, 未通过检查");
                }
            }
        }
        
        if (!tokenValidationResult) {
            if (log.isDebugEnabled()) {
                log.debug("token 验证未通过, 跳转到: " + failTarget);
            }
            // The reason is stored as a request attribute, where a server-side forward target can
            // read it.
            request.setAttribute("securityLastException", "令牌检查未通过, 请求中断");
            // 如果配置要 server side redirect
            if (isServerSideRedirect()) {
                request.getRequestDispatcher(failTarget).forward(request, response);
            } else {
            	Redirect.sendRedirect(request, response, failTarget, useRelativeContext);
            }
            // Returning here keeps the rest of the chain from running after the forward or
            // redirect.
            return;
        }
        chain.doFilter(request, response);
    }
    
    // ~ Methods
    // ========================================================================================================
    
    public void afterPropertiesSet() throws Exception {
        // Both checks fail bean setup early, so doFilterHttp can use the validator and target
        // without null checks.
        Assert.notNull(this.tokenValidator, "token 校验器必须设置");
        Assert.hasText(this.failTarget, "failTarget(token验证失败后跳转) 属性必须设置");
    }
    
    public int getOrder() {
        // The filter's position among the security filters comes from FilterChainOrder.
        return FilterChainOrder.TOKEN_VALIDATION_FILTER;
    }
    
    public boolean isForceTokenValidation() {
        return forceTokenValidation;
    }
    
    public void setForceTokenValidation(boolean forceTokenValidation) {
        this.forceTokenValidation = forceTokenValidation;
    }
    
    public void setTokenValidator(TokenValidator tokenValidator) {
        this.tokenValidator = tokenValidator;
    }
    
    public void setFailTarget(String failTarget) {
        this.failTarget = failTarget;
    }
    
    public boolean isUseRelativeContext() {
        return useRelativeContext;
    }
    
    public void setUseRelativeContext(boolean useRelativeContext) {
        this.useRelativeContext = useRelativeContext;
    }
    
    public void setServerSideRedirect(boolean serverSideRedirect) {
        this.serverSideRedirect = serverSideRedirect;
    }
    
    public boolean isServerSideRedirect() {
        return serverSideRedirect;
    }
    
    public void setTrust(AuthenticationTrust trust) {
        this.trust = trust;
    }
    
}
