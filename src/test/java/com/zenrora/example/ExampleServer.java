/*
 * Starts an embedded Jetty server for the example web application and returns it once it is
 * running. A session-enabled servlet context loads a Spring XML context and registers request and
 * session listeners. It then puts three request filters in front of a Spring dispatcher servlet
 * that shares that same context. main blocks on the returned server, while tests call start
 * directly, where port 0 lets the system pick a free port.
 */
package com.zenrora.example;

import com.zenrora.infrastructure.console.ParameterDisplayConsole;
import com.zenrora.security.ui.session.HttpSessionEventPublisher;

import java.net.InetSocketAddress;
import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.request.RequestContextListener;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * 示例 web 应用: 在 Jetty 上运行本库的过滤器, 会话监听与 REST 接口
 */
public class ExampleServer {

	public static void main(String[] args) throws Exception {
		// The first argument, when given, is the port, otherwise 8080; join keeps the process
		// alive until the server stops.
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
	}

	public static Server start(int port) throws Exception {
		Server server = new Server(new InetSocketAddress("localhost", port));
		ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
		// The context tests set this same flag on their mock servlet context before asking the
		// security filter-chain guide whether to apply.
		handler.setAttribute("ENABLE_SECURITY_FEATURE", Boolean.TRUE);

		XmlWebApplicationContext ctx = new XmlWebApplicationContext();
		ctx.setConfigLocation("classpath:example/example-context.xml");
		// The same context object is given to the dispatcher servlet below, so the filters' beans
		// and the controllers live in one context.
		handler.addEventListener(new ContextLoaderListener(ctx));
		handler.addEventListener(new RequestContextListener());
		// Registered on the session handler so that session creation and invalidation reach the
		// Spring context as events.
		handler.getSessionHandler().addEventListener(new HttpSessionEventPublisher());

		// Filters run in the order they are added, and only for direct requests: parameter
		// logging, then the token step, then the bean named filterChainProxy.
		EnumSet<DispatcherType> request = EnumSet.of(DispatcherType.REQUEST);
		// The server-time URL is kept out of the request log.
		handler.addFilter(ParameterDisplayConsole.class, "/*", request).setInitParameter("excludeUrls", "/service/serverTime");
		handler.addFilter(ExampleParts.TokenStep.class, "/*", request);
		handler.addFilter(new FilterHolder(new DelegatingFilterProxy("filterChainProxy")), "/*", request);
		handler.addServlet(new ServletHolder(new DispatcherServlet(ctx)), "/");

		server.setHandler(handler);
		server.start();
		return server;
	}
}
