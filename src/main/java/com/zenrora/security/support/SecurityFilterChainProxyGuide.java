package com.zenrora.security.support;

import com.zenrora.infrastructure.context.ConfigurationChangingEvent;
import com.zenrora.infrastructure.context.Preference;
import com.zenrora.infrastructure.interceptor.FilterChainProxyGuide;

import java.util.Arrays;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationListener;
import org.springframework.util.AntPathMatcher;

/**
 * 实现 SecurityFilterChainProxyGuide 用以检测是否启用 security 的功能 Security Feature 是否启用,
 * 并不影响 security module 的 bean 的存在性, 这些 bean 总是存在, 但是 enableSecurity 为 false 时各类 filter
 * 将不起作用, 从而不对request过多处理.
 * 
 */
public class SecurityFilterChainProxyGuide
    implements FilterChainProxyGuide, ApplicationListener<ConfigurationChangingEvent>, InitializingBean {
	private static final Logger log = LoggerFactory.getLogger(SecurityFilterChainProxyGuide.class);

    private boolean             alwaysEnableSecurity = false;
    /**
     * Security Filters 仅用于指定的 urls
     */
    private String              includeUrlsKey;
    private String[]            includeUrls;
    /**
     * Security Filters 不用于指定的 urls
     */
    private String              excludeUrlsKey;
    private String[]            excludeUrls;
    /**
     * if enable security feature wether switching on or off. 是否启用security feature,
     * 注意, 该参数必须是非 final 的, 因为 security 并不影响 Spring 容器中 bean 的存在. But, the each
     * instance of security module's bean not enablement.
     */
    private boolean             enableSecurity       = true;

    private final AntPathMatcher matcher = new AntPathMatcher();
    
    /**
     * @see com.zenrora.infrastructure.interceptor.FilterChainProxyGuide#applyFilterChain(javax.servlet.ServletRequest, javax.servlet.ServletResponse)
     */
    public boolean applyFilterChain(ServletRequest request, ServletResponse response) {
        // When always-on is set, every request is secured. The runtime switch and the URL lists
        // are then ignored.
        if (alwaysEnableSecurity) {
            return true;
        }
        
        // 动态开关security
        Boolean enableSecurity = (Boolean) request.getServletContext()
                .getAttribute("ENABLE_SECURITY_FEATURE");
        // Security needs both the servlet-context switch and this field to be true. Either one
        // being false skips all security filters.
        if (!enableSecurity || !this.enableSecurity) {// if either is false , no security filters
            log.debug("security is not enable, do not apply security filters");
            return false;
        }
        // excludeUrls not been set or included , security shall apply for all the request.
        if (ArrayUtils.isEmpty(excludeUrls)) {
            log.debug("security filters excludeUrls is empty, security will apply to all request");
            return true;
        }
        boolean result = false;
        
        String currentRequestUrl = ((HttpServletRequest) request).getServletPath();
        for (String pat : includeUrls) { // security will apply to the folder of securityUrls
            if (currentRequestUrl.endsWith(pat) || matcher.match(pat, currentRequestUrl)) {
                log.debug("{} match the pattern {} ", currentRequestUrl, pat);
                result = true;
                for (String ex : excludeUrls) {
                    if (matcher.match(ex, currentRequestUrl)) {
                        log.debug("ignored request to security filters for request {}", currentRequestUrl);
                        result = false;
                        break;
                    }
                }
                // Only the first matching include pattern is evaluated.
                break;
            }
        }
        return result;
    }
    
    @Override
    public void onApplicationEvent(final ConfigurationChangingEvent event) {
        log.info("检测到配置文件改动, 重新载入配置");
        // Reloads both URL lists from the current Preference on each configuration change.
        preferenceSetup();
    }
    
    @Override
    public void afterPropertiesSet() throws Exception {
        // With always-on and an include key set, the lists are never loaded, because
        // applyFilterChain returns early anyway.
        if (alwaysEnableSecurity && StringUtils.isNotBlank(includeUrlsKey)) {
            enableSecurity = true;
            log.warn("alwaysEnableSecurity 属性为 true 的情况下, includeUrlsKey 将被忽略");
            return;
        }
        
        preferenceSetup();
    }
    
    private void preferenceSetup() {
        if (StringUtils.isBlank(includeUrlsKey)) {
            log.warn("includeUrlsKey 属性没有设置, 不启用安全过滤器链");
            // A blank include key turns security off and leaves both URL lists unloaded.
            enableSecurity = false;
            return;
        }
        // Exclude is read before include, so a request arriving during a reload can briefly see
        // the old include list paired with the new exclude list.
        this.excludeUrls = Preference.current().getStringArray(this.excludeUrlsKey);
        this.includeUrls = Preference.current().getStringArray(this.includeUrlsKey);
        log.debug("security filters excludeUrls changing to {}", Arrays.toString(excludeUrls));
    }

    /**
     * @return the alwaysEnableSecurity
     */
    public boolean isAlwaysEnableSecurity() {
        return alwaysEnableSecurity;
    }

    /**
     * @param alwaysEnableSecurity the alwaysEnableSecurity to set
     */
    public void setAlwaysEnableSecurity(boolean alwaysEnableSecurity) {
        this.alwaysEnableSecurity = alwaysEnableSecurity;
    }


    public String getIncludeUrlsKey() {
        return includeUrlsKey;
    }
    /**
     * @param urlsKey the urlsKey to set
     */
    public void setIncludeUrlsKey(String urlsKey) {
        this.includeUrlsKey = urlsKey;
    }
    public String getExcludeUrlsKey() {
        return excludeUrlsKey;
    }

    /**
     * @param excludeUrlsKey the excludeUrlsKey to set
     */
    public void setExcludeUrlsKey(String excludeUrlsKey) {
        this.excludeUrlsKey = excludeUrlsKey;
    }

}
