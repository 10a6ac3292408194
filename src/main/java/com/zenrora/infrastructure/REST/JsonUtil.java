/*
 * Converts between JSON text or bytes and string-keyed maps through one shared Jackson
 * ObjectMapper. Writing turns Jackson's checked error into IllegalArgumentException, while reading
 * lets IOException reach the caller.
 */
package com.zenrora.infrastructure.REST;

import java.io.IOException;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 与 Map 互转 (Jackson)
 */
public final class JsonUtil {
	private static final ObjectMapper mapper = new ObjectMapper();
	/**
	 * The anonymous subclass keeps the Map<String, Object> type at runtime, so readValue returns
	 * typed maps. A top-level JSON array or scalar fails with an IOException.
	 */
	private static final TypeReference<Map<String, Object>> MAP_TYPE = new TypeReference<Map<String, Object>>() {};

	private JsonUtil() {
	}

	public static String mapToJsonString(Map<?, ?> map) {
		try {
			return mapper.writeValueAsString(map);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static Map<String, Object> jsonStringToMap(String json) throws IOException {
		return mapper.readValue(json, MAP_TYPE);
	}

	public static Map<String, Object> jsonByteArrayToMap(byte[] json) throws IOException {
		return mapper.readValue(json, MAP_TYPE);
	}
}
