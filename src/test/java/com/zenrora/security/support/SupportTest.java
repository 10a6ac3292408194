/*
 * Tests two security support pieces in two parts. The first part checks the resolvers that turn a
 * request map into business data, either by decrypting an AES "data" entry or by picking a plain
 * nested entry. The second part runs one set of URL rules against both the Preference-driven guide
 * and the directly configured keeper. It adapts each of them to the same BiPredicate through
 * Rules, so both must give identical verdicts. The verdicts depend on include and exclude
 * patterns, the ENABLE_SECURITY_FEATURE attribute on the shared servlet context, and the always
 * flag.
 */
package com.zenrora.security.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrora.infrastructure.context.Preference;
import com.zenrora.security.crypto.AESCoder;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.function.BiPredicate;

import javax.crypto.BadPaddingException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

public class SupportTest {
	/**
	 * Sixteen characters, a valid AES-128 key length; the same key encrypts the payload and
	 * configures the resolver.
	 */
	private static final String KEY = "0123456789abcdef";
	/**
	 * Shared by every request built by request(), so attributes set here are visible to the code
	 * under test.
	 */
	private final MockServletContext context = new MockServletContext();

	@Test
	public void requestDataResolvers() throws Exception {
		AESContentRequestDataResolver aes = new AESContentRequestDataResolver();
		aes.setSecretKey(KEY);
		// The resolver expects the ciphertext under "data" and answers the decrypted JSON parsed
		// into a map, here {"a":1}.
		Map<String, Object> payload = Collections.singletonMap("data", AESCoder.encrypt("{\"a\":1}".getBytes(StandardCharsets.UTF_8), KEY));
		assertEquals(Collections.singletonMap("a", 1), aes.resolve(payload));
		aes.setSecretKey("fedcba9876543210");
		try {
			aes.resolve(payload);
			fail("a wrong key answered a map");
		} catch (IllegalArgumentException expected) {
			// Decrypting with the wrong key fails at padding, and resolve wraps that in
			// IllegalArgumentException.
			assertTrue(expected.getCause() instanceof BadPaddingException);
		}

		PlainTextContentRequestDataResolver plain = new PlainTextContentRequestDataResolver();
		Map<String, Object> business = Collections.singletonMap("a", 1);
		Map<String, Object> request = Collections.singletonMap("biz", business);
		// With no data key set, the plain resolver returns the whole request map unchanged; once
		// "biz" is set, it returns only the nested map.
		assertEquals(request, plain.resolve(request));
		plain.setDataKey("biz");
		assertEquals(business, plain.resolve(request));
	}

	/**
	 * Lets the guide and the keeper factories be looped over as one factory shape.
	 */
	interface Rules {
		BiPredicate<ServletRequest, ServletResponse> make(boolean always, String... excludes) throws Exception;
	}

	@Test
	public void guideAndKeeperDecideWhichRequestsAreSecured() throws Exception {
		for (Rules rules : new Rules[] { SupportTest::guide, SupportTest::keeper }) {
			// Reset on each pass because the previous pass leaves the flag false.
			context.setAttribute("ENABLE_SECURITY_FEATURE", true);
			BiPredicate<ServletRequest, ServletResponse> secured = rules.make(false, "/secure/open");
			assertTrue(secured.test(request("/secure/x"), null));
			assertFalse(secured.test(request("/secure/open"), null));
			assertFalse(secured.test(request("/public"), null));
			assertTrue(rules.make(false).test(request("/public"), null));
			context.setAttribute("ENABLE_SECURITY_FEATURE", false);
			// The predicate made earlier now answers false, so the flag is read per request, not
			// captured at construction.
			assertFalse(secured.test(request("/secure/x"), null));
			// With always true, the path is secured even while the flag is off and outside the
			// include pattern.
			assertTrue(rules.make(true, "/secure/open").test(request("/public"), null));
		}
	}

	private MockHttpServletRequest request(String path) {
		MockHttpServletRequest request = new MockHttpServletRequest(context);
		request.setServletPath(path);
		return request;
	}

	private static BiPredicate<ServletRequest, ServletResponse> guide(boolean always, String... excludes) throws Exception {
		// The guide reads its patterns from Preference by key, so these properties must be set
		// before afterPropertiesSet.
		Preference.current().setProperty("rules.include", "/secure/**");
		Preference.current().setProperty("rules.exclude", excludes);
		SecurityFilterChainProxyGuide guide = new SecurityFilterChainProxyGuide();
		guide.setAlwaysEnableSecurity(always);
		guide.setIncludeUrlsKey("rules.include");
		guide.setExcludeUrlsKey("rules.exclude");
		guide.afterPropertiesSet();
		return guide::applyFilterChain;
	}

	private static BiPredicate<ServletRequest, ServletResponse> keeper(boolean always, String... excludes) throws Exception {
		SecurityFilterChainProxyKeeper keeper = new SecurityFilterChainProxyKeeper();
		keeper.setAlwaysEnableSecurity(always);
		keeper.setIncludeUrls(new String[] { "/secure/**" });
		keeper.setExcludeUrls(excludes);
		keeper.afterPropertiesSet();
		return keeper::allow;
	}
}
