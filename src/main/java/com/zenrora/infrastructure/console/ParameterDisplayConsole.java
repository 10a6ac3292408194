/*
 * Servlet filter that logs each request's URI at debug level, then passes the request down the
 * chain. Requests whose URI contains a configured exclusion are passed on without logging. With no
 * content type or a JSON one, the body is read through a GenericRequestWrapper, and that wrapper
 * goes down the chain in place of the original request. Any other request logs its name=value
 * parameters.
 */
package com.zenrora.infrastructure.console;

import com.zenrora.infrastructure.REST.MyMediaType;
import com.zenrora.infrastructure.interceptor.support.GenericRequestWrapper;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 在控制台打印当前http请求中的参数
 *
 */
public class ParameterDisplayConsole implements Filter {
	private static final Logger log = LoggerFactory.getLogger(ParameterDisplayConsole.class);
	
	private String[] excludes = new String[0];
	
	@SuppressWarnings("unchecked")
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {	
		HttpServletRequest httpReq = (HttpServletRequest) request;
		String uri = httpReq.getRequestURI();	
		
		for(String ex:excludes){
			// This is a substring match, so the exclusion "/static" skips "/static/a.js" and also
			// "/x/static".
			if(uri.contains(ex)){
				chain.doFilter(request, response);
				return;
			}
		}
	
		StringBuilder sb = new StringBuilder("["+uri+"]: ");
		
		if(null == httpReq.getContentType() || MyMediaType.isContentTypeJson(httpReq)) {
			GenericRequestWrapper requestWrapper = new GenericRequestWrapper(httpReq, true);
			byte[] bs = requestWrapper.getRequestData();
			sb.append(new String(bs));
			log.debug(sb.toString());
			chain.doFilter(requestWrapper, response);
			
		}else {
			Enumeration<String> params = request.getParameterNames();
			while(params.hasMoreElements()) {
				String k = params.nextElement();
				// Only the first value of each parameter is logged, so a=1&b=2 gives "[uri]:
				// a=1|b=2|".
				sb.append(k).append("=").append(request.getParameter(k)).append("|");
			}
			log.debug(sb.toString());		
			chain.doFilter(request, response);

		}
		


		

	}

	@Override
	public void init(FilterConfig config) throws ServletException {
		String excludes = config.getInitParameter("excludeUrls");
		if(StringUtils.isNotBlank(excludes)) {
			// Entries are not trimmed, so "a, b" excludes "a" and " b".
			this.excludes = excludes.split(",");
		}

	}

	@Override
	public void destroy() {
	}

}
