/*
 * Application event whose source is an HttpSession; getSession hands that same session back, cast
 * to its type.
 */
package com.zenrora.security.ui.session;

import javax.servlet.http.HttpSession;

import org.springframework.context.ApplicationEvent;

class HttpSessionApplicationEvent extends ApplicationEvent {

	HttpSessionApplicationEvent(HttpSession source) {
		super(source);
	}

	public HttpSession getSession() {
		return (HttpSession) getSource();
	}
}
