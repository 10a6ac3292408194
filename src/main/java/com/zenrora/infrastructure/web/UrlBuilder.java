/*
 * Assembles a URL string from the scheme, host, port, path segments and query set through the
 * setters.
 */
package com.zenrora.infrastructure.web;

/**
 * 由各部分拼接 URL: scheme://server[:port] + contextPath + servletPath + pathInfo [+ ?query]
 */
public class UrlBuilder {
	private String scheme;
	private String serverName;
	private int port;
	private String contextPath;
	private String servletPath;
	private String pathInfo;
	private String query;

	public String getUrl() {
		StringBuilder sb = new StringBuilder();
		// The scheme check ignores case, so for example HTTPS with port 8443 appends :8443, while
		// HTTPS with port 443 appends nothing.
		sb.append(scheme).append("://").append(serverName);
		// 协议的默认端口不写出
		if (!("http".equalsIgnoreCase(scheme) && port == 80) && !("https".equalsIgnoreCase(scheme) && port == 443))
			sb.append(':').append(port);
		// Null segments are skipped and the rest are joined without separators, so each segment
		// should start with a slash: context /app and pathInfo /a give /app/a.
		for (String part : new String[] { contextPath, servletPath, pathInfo }) {
			if (null != part)
				sb.append(part);
		}
		// A null query adds nothing, so no trailing question mark appears.
		if (null != query)
			sb.append('?').append(query);
		return sb.toString();
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public void setServletPath(String servletPath) {
		this.servletPath = servletPath;
	}

	public void setPathInfo(String pathInfo) {
		this.pathInfo = pathInfo;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
