/*
 * Marks a session creation; only code in this package can construct it.
 */
package com.zenrora.security.ui.session;

import javax.servlet.http.HttpSession;

class HttpSessionCreatedEvent extends HttpSessionApplicationEvent {

	HttpSessionCreatedEvent(HttpSession source) {
		super(source);
	}
}
