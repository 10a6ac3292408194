/*
 * Marks a session's end; the class is public, but only this package constructs it.
 */
package com.zenrora.security.ui.session;

import javax.servlet.http.HttpSession;

public class HttpSessionDestroyedEvent extends HttpSessionApplicationEvent {

	HttpSessionDestroyedEvent(HttpSession source) {
		super(source);
	}
}
