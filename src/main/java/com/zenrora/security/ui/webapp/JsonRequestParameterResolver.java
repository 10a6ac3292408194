/*
 * Resolves login fields from a JSON request body. The first lookup reads the whole body, parses it
 * into a map and caches that map on the request, and later lookups on the same request read only
 * the cache.
 */
package com.zenrora.security.ui.webapp;

import com.zenrora.infrastructure.REST.JsonUtil;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * 从 request 的 json 格式数据中获取请求参数
 */
public class JsonRequestParameterResolver implements RequestParameterResolver {
	private static final Logger log = LoggerFactory.getLogger(JsonRequestParameterResolver.class);

	private static final String CACHE_SLOT = "paramCache";

	@SuppressWarnings("unchecked")
	public Object getParamFromRequest(HttpServletRequest request, String parameterName) {
		// 请求体只能读取一次，解析结果缓存在 request 属性中
		if (null == request.getAttribute(CACHE_SLOT)) {
			// An empty body fails the assertion and an unreadable stream is rethrown, both as
			// IllegalArgumentException, so nothing is cached in either case.
			request.setAttribute(CACHE_SLOT, readRequestContent(request));
		}

		Object value = ((Map<String, Object>) request.getAttribute(CACHE_SLOT)).get(parameterName);

		// A missing key and a JSON null both yield an empty string; other values come as text.
		return null != value ? value.toString() : "";
	}

	// -- Private Methods --//
	private Map<String, Object> readRequestContent(HttpServletRequest request) {
		Map<String, Object> result = null;

		try {
			byte[] bytes = IOUtils.toByteArray(request.getInputStream());

			Assert.isTrue(!ArrayUtils.isEmpty(bytes), "无法从 HttpServletRequest 中读取JSON数据");

			result = JsonUtil.jsonByteArrayToMap(bytes);

			// An empty object is still cached as a non-null map, so this warning shows once per
			// request and every lookup then yields an empty string.
			if (result.size() == 0) {
				log.warn("从 HttpServletRequest 未获得有效数据");
			}

		} catch (IOException e) {
			if (log.isDebugEnabled())
				log.warn("处理 request 请求流错误: " + e.getMessage());

			throw new IllegalArgumentException(e);
		}

		log.debug("get data from request: {}", result);
		return result;
	}
}
