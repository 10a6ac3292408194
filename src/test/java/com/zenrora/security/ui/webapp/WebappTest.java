/*
 * Tests the web-app login plumbing with Spring mock requests. The entry point records the failure
 * and then redirects or forwards to the login page. SavedRequest snapshots a request and later
 * matches it against another request. The parameter resolvers read login fields from form
 * parameters or from a JSON body, and the filter relies on them. All checks start from the same
 * request() fixture, so the URL expectations are built from its host, port, context path and
 * query.
 */
package com.zenrora.security.ui.webapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrora.security.BadCredentialsException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class WebappTest {

	private static MockHttpServletRequest request() {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/secure");
		request.setServerPort(8080);
		request.setContextPath("/app");
		request.setServletPath("/secure");
		request.setQueryString("q=1");
		return request;
	}

	@Test
	public void entryPointSendsTheClientToTheLoginPage() throws Exception {
		AuthenticationProcessingFilterEntryPoint entryPoint = new AuthenticationProcessingFilterEntryPoint();
		entryPoint.setRedirectTo(" ");
		try {
			// A blank redirect target is rejected when the entry point is initialised.
			entryPoint.afterPropertiesSet();
			fail();
		} catch (IllegalArgumentException expected) {
		}
		entryPoint.setRedirectTo("/login");
		BadCredentialsException failure = new BadCredentialsException("bad", null);
		MockHttpServletRequest request = request();
		MockHttpServletResponse response = new MockHttpServletResponse();
		entryPoint.commence(request, response, failure);
		// The failure is kept on the request so the login page can read it.
		assertSame(failure, request.getAttribute("securityLastException"));
		// The login path is prefixed with scheme, host, port and context path.
		assertEquals("http://localhost:8080/app/login", response.getRedirectedUrl());

		entryPoint.setForceHttps(true);
		entryPoint.commence(request(), response = new MockHttpServletResponse(), failure);
		// With forceHttps the scheme becomes https and the expected URL drops the 8080 port.
		assertEquals("https://localhost/app/login", response.getRedirectedUrl());

		entryPoint.setServerSideRedirect(true);
		entryPoint.commence(request(), response = new MockHttpServletResponse(), failure);
		// In server-side mode with forceHttps, the client is redirected to the https form of the
		// original URL, keeping its port, path and query.
		assertEquals("https://localhost:8080/app/secure?q=1", response.getRedirectedUrl());

		entryPoint.setForceHttps(false);
		entryPoint.commence(request(), response = new MockHttpServletResponse(), failure);
		// In server-side mode without forceHttps, the request is forwarded internally to the bare
		// target, with no context path.
		assertEquals("/login", response.getForwardedUrl());
	}

	@Test
	public void savedRequestKeepsASnapshotAndMatchesTheSameRequest() {
		MockHttpServletRequest request = request();
		request.setCookies(new Cookie("c", "1"));
		request.addHeader("X-Multi", "1");
		request.addHeader("X-Multi", "2");
		request.addPreferredLocale(Locale.FRENCH);
		request.addParameter("p", "v");
		SavedRequest saved = new SavedRequest(request);
		assertEquals("1", saved.getCookies().get(0).getValue());
		// Header names are stored in lower case, and repeated values keep their order.
		assertEquals(Arrays.asList("1", "2"), saved.getHeaders().get("x-multi"));
		assertEquals(Locale.FRENCH, saved.getLocales().get(0));
		assertArrayEquals(new String[] { "v" }, (String[]) saved.getParameters().get("p"));
		assertEquals("http://localhost:8080/app/secure?q=1", saved.getFullRequestUrl());

		// The match compares URI, query string and server port; changing any one of them breaks
		// the match.
		assertTrue(saved.match(request()));
		MockHttpServletRequest other = request();
		other.setRequestURI("/app/other");
		assertFalse(saved.match(other));
		(other = request()).setQueryString("q=2");
		assertFalse(saved.match(other));
		(other = request()).setServerPort(9090);
		assertFalse(saved.match(other));
	}

	@Test
	public void parameterResolversReadFieldsFromFormOrCachedJsonBody() {
		MockHttpServletRequest form = new MockHttpServletRequest();
		form.addParameter("u", "x");
		assertEquals("x", new FormRequestParameterResolver().getParamFromRequest(form, "u"));
		// The form resolver answers null for an absent field.
		assertNull(new FormRequestParameterResolver().getParamFromRequest(form, "missing"));
		AuthenticationProcessingFilter filter = new AuthenticationProcessingFilter();
		filter.setParamResolver(new FormRequestParameterResolver());
		filter.setAuthenticationDetailsClass(Object.class);
		filter.setAuthenticationManager(auth -> {
			throw new BadCredentialsException("bad", auth.getPrincipal());
		});
		try {
			// Failures from the authentication manager propagate unchanged out of
			// attemptAuthentication.
			filter.attemptAuthentication(form);
			fail();
		} catch (BadCredentialsException expected) {
		}

		JsonRequestParameterResolver json = new JsonRequestParameterResolver();
		MockHttpServletRequest body = new MockHttpServletRequest();
		body.setContent("{\"u\":\"x\",\"p\":\"y\"}".getBytes(StandardCharsets.UTF_8));
		assertEquals("x", json.getParamFromRequest(body, "u"));
		assertEquals("y", json.getParamFromRequest(body, "p"));
		// The JSON resolver answers an empty string for an absent field, unlike the form
		// resolver's null.
		assertEquals("", json.getParamFromRequest(body, "missing"));
		try {
			// A request with no body cannot be parsed and raises IllegalArgumentException.
			json.getParamFromRequest(new MockHttpServletRequest(), "u");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
