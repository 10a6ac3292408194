/*
 * Snapshot of an HTTP request: the constructor copies cookies, headers, locales, parameters and
 * the URL parts so they can be read later. match compares only the URL parts and port against
 * another request, and getFullRequestUrl rebuilds the URL from the snapshot through UrlUtils. The
 * getters hand out the snapshot's own lists and maps rather than copies, so a caller who changes
 * them changes the snapshot.
 */
package com.zenrora.security.ui.webapp;

import com.zenrora.infrastructure.web.UrlUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * <p>
 * 请求的快照
 * </p>
 */
public class SavedRequest {
    private static final Logger log = LoggerFactory.getLogger(SavedRequest.class);

    private List<Cookie> cookies = new ArrayList<Cookie>();
    private List<Locale> locales = new ArrayList<Locale>();
    /**
     * Header names are compared without regard to case, so Accept and accept share one list, kept
     * under the spelling seen first.
     */
    private Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Parameter names are case-sensitive, as servlet parameters are, so "id" and "ID" stay apart.
     */
    private Map<String, Object> parameters = new TreeMap<String, Object>();

    private String contextPath;
    private String method;
    private String pathInfo;

    private String queryString;
    private String requestURI;

    private String requestURL;
    private String scheme;
    private String serverName;

    private String servletPath;

    private int servetPort;


    /**
     * 创建一个请求的 snapshot
     */
    public SavedRequest(HttpServletRequest request) {
        Assert.notNull(request, "Request required");

        // 复制 Cookies
        Cookie[] cookies = request.getCookies();
        // getCookies returns null rather than an empty array when the request carries no cookies,
        // hence the check.
        if (null != cookies) {
            for (Cookie c : cookies) {
                // Each cookie is cloned, so later changes to the request's cookie objects do not
                // reach the snapshot.
                this.cookies.add((Cookie) c.clone());
            }
        }

        // 复制 Headers
        Enumeration<String> names = request.getHeaderNames();

        while (names.hasMoreElements()) {
            String header = names.nextElement();

            Enumeration<String> values = request.getHeaders(header);

            // A header sent more than once, such as two Accept lines, adds each value in order to
            // the same list.
            while (values.hasMoreElements()) {
                addHeader(header, values.nextElement());
            }
        }

        // 复制本地化信息
        Enumeration<Locale> locales = request.getLocales();
        while (locales.hasMoreElements()) {
            this.locales.add(locales.nextElement());
        }

        // 复制参数值，只接受字符串数组
        Map<String, String[]> parameterMap = request.getParameterMap();
        Iterator<Map.Entry<String, String[]>> entries = parameterMap.entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry<String, String[]> entry = entries.next();
            Object value = entry.getValue();

            // Only String[] values are stored, so every value in parameters is a String[].
            if (value instanceof String[]) {
                this.parameters.put(entry.getKey(), value);
            } else {
                // 对于非字符串，不做处理
                SavedRequest.log.warn("SavedRequest can not handle a non-string array from ServletRequest.getParameterMap()");
            }
        }

        // 复制其它值
        this.method = request.getMethod();
        this.pathInfo = request.getPathInfo();

        this.queryString = request.getQueryString();
        this.requestURI = request.getRequestURI();

        // getRequestURL returns a StringBuffer without the query string, so it is turned into a
        // String here.
        this.requestURL = request.getRequestURL().toString();
        this.scheme = request.getScheme();
        this.serverName = request.getServerName();

        this.contextPath = request.getContextPath();
        this.servletPath = request.getServletPath();

        this.servetPort = request.getServerPort();
    }

    /**
     * Creates the list on the first value for a header and appends any later values to it.
     */
    private void addHeader(String header, String value) {
        List<String> values = this.headers.get(header);

        if (null == values) {
            values = new ArrayList<String>();
            this.headers.put(header, values);
        }

        values.add(value);
    }

    /**
     * 检测请求 {@code req} 是否与本次请求快照相匹配.
     *
     * <p>
     * " parameters " 以及 " locales " 以及 " headers " 映射不做匹配.
     * </p>
     *
     */
    public boolean match(HttpServletRequest req) {
        // Each check returns false at the first difference. StringUtils.equals treats two nulls as
        // equal, so a snapshot with no path info matches a request with none.
        Assert.notNull(req);

        // 按属性顺序检查
        if (!StringUtils.equals(this.pathInfo, req.getPathInfo())) {
            return false;
        }

        if (!StringUtils.equals(this.queryString, req.getQueryString())) {
            return false;
        }

        if (!StringUtils.equals(this.requestURI, req.getRequestURI())) {
            return false;
        }

        // Example: a snapshot taken on port 8080 does not match the same path requested on port
        // 443.
        if (this.servetPort != req.getServerPort()) {
            return false;
        }

        // StringUtils.equals compares the stored String with the request's StringBuffer character
        // by character, so equal text matches despite the different types.
        if (!StringUtils.equals(this.requestURL, req.getRequestURL())) {
            return false;
        }

        if (!StringUtils.equals(this.scheme, req.getScheme())) {
            return false;
        }

        if (!StringUtils.equals(this.serverName, req.getServerName())) {
            return false;
        }

        if (!StringUtils.equals(this.contextPath, req.getContextPath())) {
            return false;
        }

        if (!StringUtils.equals(this.servletPath, req.getServletPath())) {
            return false;
        }

        return true;
    }

    /**
     * 完整的请求地址 URL
     *
     */
    public String getFullRequestUrl() {
        // Delegates to UrlUtils, passing this snapshot rather than a live request.
        return UrlUtils.getFullRequestUrl(this);
    }

    public List<Cookie> getCookies() {
        return this.cookies;
    }

    public List<Locale> getLocales() {
        return this.locales;
    }

    public Map<String, List<String>> getHeaders() {
        return this.headers;
    }

    /**
     * Values are the String[] arrays copied in the constructor, so callers cast them back to
     * String[].
     */
    public Map<String, Object> getParameters() {
        return this.parameters;
    }

    public String getContextPath() {
        return this.contextPath;
    }

    public String getMethod() {
        return this.method;
    }

    public String getPathInfo() {
        return this.pathInfo;
    }

    public String getQueryString() {
        return this.queryString;
    }

    public String getRequestURI() {
        return this.requestURI;
    }

    public String getRequestURL() {
        return this.requestURL;
    }

    public String getScheme() {
        return this.scheme;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getServletPath() {
        return this.servletPath;
    }

    public int getServetPort() {
        return this.servetPort;
    }

}
