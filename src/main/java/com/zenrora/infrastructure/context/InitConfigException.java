/*
 * Unchecked, package-private exception that Preference throws when a configuration file is missing
 * or fails to load.
 */
package com.zenrora.infrastructure.context;

import org.springframework.core.NestedRuntimeException;

class InitConfigException extends NestedRuntimeException {
	private static final long serialVersionUID = -1868107641693196898L;

	InitConfigException(String msg) {
		super(msg);
	}

}
