/*
 * Servlet session listener that turns each container session callback into an application event. A
 * new session yields an HttpSessionCreatedEvent and an ending session yields an
 * HttpSessionDestroyedEvent, each wrapping the same HttpSession. Each callback logs the event at
 * debug level and publishes it through the context that ContextService.getContext() returns, so
 * that context's listeners hear of the session.
 */
package com.zenrora.security.ui.session;

import com.zenrora.infrastructure.context.ContextService;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 将 Session 的创建与销毁作为应用事件播送出去
 */
public class HttpSessionEventPublisher implements HttpSessionListener {

    private static final Logger log = LoggerFactory.getLogger(HttpSessionEventPublisher.class);

    private ApplicationContext getContext(ServletContext servletContext) {
        // 取得webApplicationContext
        return WebApplicationContextUtils.getWebApplicationContext(servletContext);
    }

    public void sessionCreated(HttpSessionEvent se) {
        // 初始化Session相关事件
        HttpSessionCreatedEvent e = new HttpSessionCreatedEvent(se.getSession());
        // The guard keeps the string concatenation from running when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("播送事件: " + e);
        }

        // 播送session创建事件
        ContextService.getContext().publishEvent(e);
    }

    public void sessionDestroyed(HttpSessionEvent se) {
        final HttpSessionDestroyedEvent e = new HttpSessionDestroyedEvent(se.getSession());
        if (log.isDebugEnabled()) {
            log.debug("播送事件: " + e);
        }

        //播送session销毁事件
    	ContextService.getContext().publishEvent(e);
    }
}
