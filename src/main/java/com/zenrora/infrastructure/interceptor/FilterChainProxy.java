/*
 * A servlet filter that runs its own list of filters, sorted once at startup, ahead of the
 * container's remaining chain. For each request it first asks the optional guide and keeper, and
 * if either declines, the container chain continues directly. Otherwise a fresh inner chain walks
 * the list. Each filter passes control on by calling doFilter, and after the last filter the outer
 * chain resumes.
 */
package com.zenrora.infrastructure.interceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.OrderComparator;
import org.springframework.util.Assert;

/**
 * 按 getOrder() 顺序执行其持有的过滤器, 再继续原过滤器链; guide 或 keeper 不允许时直接跳过这些过滤器
 */
public class FilterChainProxy implements Filter, InitializingBean {
	private List<Filter> filters;
	private FilterChainProxyGuide guide;
	private FilterChainProxyKeeper keeper;

	public void afterPropertiesSet() throws Exception {
		Assert.notNull(filters, "filters 必须设置");
		// Sorts a copy, so the injected list is not reordered. OrderComparator sorts by getOrder
		// and places filters that do not implement Ordered last.
		filters = new ArrayList<>(filters);
		OrderComparator.sort(filters);
	}

	public void doFilter(ServletRequest request, ServletResponse response, final FilterChain chain)
			throws IOException, ServletException {
		if ((null != guide && !guide.applyFilterChain(request, response))
				|| (null != keeper && !keeper.allow(request, response))) {
			chain.doFilter(request, response);
			return;
		}
		new FilterChain() {
			// A new chain is built per request, so concurrent requests never share this position.
			// A filter that does not call doFilter skips the remaining filters and the outer
			// chain.
			private int position = 0;

			public void doFilter(ServletRequest req, ServletResponse res) throws IOException, ServletException {
				if (position < filters.size())
					filters.get(position++).doFilter(req, res, this);
				else
					chain.doFilter(req, res);
			}
		}.doFilter(request, response);
	}

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void destroy() {
	}

	public void setFilters(List<Filter> filters) {
		this.filters = filters;
	}

	public void setGuide(FilterChainProxyGuide guide) {
		this.guide = guide;
	}

	public void setKeeper(FilterChainProxyKeeper keeper) {
		this.keeper = keeper;
	}
}
