/*
 * Decides for each request whether the security filter chain should run, combining a fixed
 * override flag, a servlet-context switch and include/exclude path lists. Spring calls
 * afterPropertiesSet after the setters. That step switches the chain off when no include patterns
 * are configured, so allow gives its intended answers only after initialisation. In allow, the
 * always flag wins outright. Otherwise both the context attribute and the internal switch must be
 * true, and a path is then admitted if it matches an include pattern and no exclude pattern.
 */
package com.zenrora.security.support;

import com.zenrora.infrastructure.interceptor.FilterChainProxyKeeper;

import java.util.Arrays;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.AntPathMatcher;

/**
 * 判断当前请求是否需要经过安全过滤器链
 */
public class SecurityFilterChainProxyKeeper implements FilterChainProxyKeeper, InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(SecurityFilterChainProxyKeeper.class);

    //是否始终启用安全功能
    private boolean alwaysEnableSecurity = false;

    /**
     * 安全过滤器URL配置
     */
    private String[] includeUrls;
    /**
     * Checked only against paths that already matched an include pattern; when empty, allow admits
     * every request once security is on.
     */
    private String[] excludeUrls;

    //是否启用
    private boolean enableSecurity = true;

    private final AntPathMatcher matcher = new AntPathMatcher();

    @Override
    public boolean allow(ServletRequest request, ServletResponse response) {
        if (alwaysEnableSecurity) {
            return true;
        }
        // Shadows the field of the same name; the request can pass only when both this context
        // flag and the field are true.
        Boolean enableSecurity = (Boolean) request.getServletContext().getAttribute("ENABLE_SECURITY_FEATURE");
        // 安全功能未启动 或者 未配置 includeUrlsKey,则不进行安全相关过滤
        if (enableSecurity && this.enableSecurity) {
            // This check runs before any include pattern is tested, so with no exclude patterns
            // even paths outside includeUrls return true.
            if (ArrayUtils.isEmpty(excludeUrls)) {
                log.debug("security filters excludeUrls is empty, security will apply to all request");
                return true;
            }
            String currentRequestUrl = ((HttpServletRequest) request).getServletPath();
            //首先在包含的URL中路径匹配， 匹配到之后在排除的URL中路径是否匹配
            for (String pat : includeUrls) {
                if (currentRequestUrl.endsWith(pat) || matcher.match(pat, currentRequestUrl)) {
                    log.debug("{} match the pattern {} ", currentRequestUrl, pat);
                    for (String ex : excludeUrls) {
                        if (currentRequestUrl.endsWith(ex) || matcher.match(ex, currentRequestUrl)) {
                            log.debug("ignored request to security filters for request {}", currentRequestUrl);
                            return false;
                        }
                    }
                    return true;
                }
            }
        } else {
            log.debug("security is not enable, do not apply security filters");
        }
        // Reached when security is off or when no include pattern matched the path.
        return false;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // With the always flag set, allow returns true before either list is read, so the lists
        // are not inspected here.
        if (alwaysEnableSecurity) {
            enableSecurity = true;
            log.warn("alwaysEnableSecurity 属性为 true 的情况下, includeUrlsKey 将被忽略");
            return;
        }
        preferenceSetup();
    }

    /**
     * 使用配置文件配置过滤器的URL
     */
    private void preferenceSetup() {
        // Turning the switch off here also keeps allow from looping over a null includeUrls.
        if (ArrayUtils.isEmpty(includeUrls)) {
            log.warn("includeUrls 属性没有设置, 不启用安全过滤器链");
            enableSecurity = false;
            return;
        }
        log.debug("security filters excludeUrls changing to {}", Arrays.toString(excludeUrls));
    }

    public boolean isAlwaysEnableSecurity() {
        return alwaysEnableSecurity;
    }

    public void setAlwaysEnableSecurity(boolean alwaysEnableSecurity) {
        this.alwaysEnableSecurity = alwaysEnableSecurity;
    }

    public void setIncludeUrls(String[] includeUrls) {
        this.includeUrls = includeUrls;
    }

    public void setExcludeUrls(String[] excludeUrls) {
        this.excludeUrls = excludeUrls;
    }

}
