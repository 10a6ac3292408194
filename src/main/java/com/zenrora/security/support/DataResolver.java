/*
 * Turns a request-derived object into a map of business data.
 */
package com.zenrora.security.support;

import java.util.Map;

public interface DataResolver {

    Map<String, Object> resolve(final Object target);
}
