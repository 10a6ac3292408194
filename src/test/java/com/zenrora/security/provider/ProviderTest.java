/*
 * Checks the security providers. It covers the password encoders and how they merge salt into the
 * password, a static salt source, remember-me and user-password authentications, and authority
 * checks for the current user. It also covers the decode, resolve and validate steps of
 * BaseTokenValidator. assertRefused expects an IllegalArgumentException from each refused call.
 */
package com.zenrora.security.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrora.security.SecurityHolder;
import com.zenrora.security.provider.dao.salt.StaticSaltSource;
import com.zenrora.security.provider.encoding.MD5PasswordEncoder;
import com.zenrora.security.provider.encoding.PlainTextPasswordEncoder;
import com.zenrora.security.provider.encoding.SHAPasswordEncoder;
import com.zenrora.security.provider.rememberMe.RememberMeAuthentication;
import com.zenrora.security.provider.token.BaseTokenValidator;
import com.zenrora.security.provider.token.TokenResolveException;
import com.zenrora.security.provider.token.TokenValidationException;
import com.zenrora.security.support.AuthorityUtil;

import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ProviderTest {

	@Test
	public void passwordEncodersMergeSaltAndDigest() throws Exception {
		PlainTextPasswordEncoder plain = new PlainTextPasswordEncoder();
		// The plain encoder appends the salt in braces after the password.
		assertEquals("pw{salt}", plain.encodePassword("pw", "salt"));
		// A salt containing a brace is refused.
		assertRefused(() -> plain.encodePassword("pw", "a{b"));
		// Comparison is case-sensitive until setIgnorePasswordCase(true).
		assertFalse(plain.isPasswordValid("PW{salt}", "pw", "salt"));
		plain.setIgnorePasswordCase(true);
		assertTrue(plain.isPasswordValid("PW{salt}", "pw", "salt"));
		// Splits a merged value back into password and salt.
		assertArrayEquals(new String[] { "pw", "salt" }, plain.obtainPasswordAndSalt("pw{salt}"));

		// The expected values are fixed hex digests of this password and salt with the default SHA
		// and with MD5.
		assertEquals("86fd0e058f06852049fd161a8d5308ed5ba10931", new SHAPasswordEncoder().encodePassword("pw", "salt"));
		assertEquals("856fe4b7953095d7b1dd8a0145a37c07", new MD5PasswordEncoder("MD5").encodePassword("pw", "salt"));
		SHAPasswordEncoder sha256 = new SHAPasswordEncoder(256);
		sha256.setEncodeHashAsBase64(true);
		// With Base64 output the same stored hash matches only with the salt it was made with.
		assertTrue(sha256.isPasswordValid("b5k6k6moqNUWub8biFtlaPqVPowMgTdOl6tOTCBu6C0=", "pw", "salt"));
		assertFalse(sha256.isPasswordValid("b5k6k6moqNUWub8biFtlaPqVPowMgTdOl6tOTCBu6C0=", "pw", "other"));
		// A strength of 7 is refused.
		assertRefused(() -> new SHAPasswordEncoder(7));

		StaticSaltSource salt = new StaticSaltSource();
		// afterPropertiesSet refuses a source with no salt set; getSalt then answers the static
		// salt whatever user is passed, null included.
		assertRefused(salt::afterPropertiesSet);
		salt.setStaticSalt("pepper");
		salt.afterPropertiesSet();
		assertEquals("pepper", salt.getSalt(null));
	}

	@Test
	public void tokensAndAuthoritiesOfTheCurrentUser() throws Exception {
		// A remembered authentication is authenticated from the start, and its key hash is the
		// key's String.hashCode.
		RememberMeAuthentication remembered = new RememberMeAuthentication("key", "alice", new String[] { "R" });
		assertTrue(remembered.isAuthenticated());
		assertEquals("key".hashCode(), remembered.getKeyHash());
		assertEquals(remembered, new RememberMeAuthentication("key", "alice", new String[] { "R" }));
		// Equality depends on the key as well as the principal and authorities.
		assertNotEquals(remembered, new RememberMeAuthentication("other", "alice", new String[] { "R" }));
		// A blank key or a null principal is refused.
		assertRefused(() -> new RememberMeAuthentication(" ", "alice", null));
		assertRefused(() -> new RememberMeAuthentication("key", null, null));
		// A user-password token starts out unauthenticated.
		assertFalse(new UsernamePasswordAuthenticationToken("alice", "pw").isAuthenticated());

		assertFalse(AuthorityUtil.userHasAuthority("R"));
		// A request is bound to the thread before the authentication is set, and the binding is
		// removed in finally.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		try {
			SecurityHolder.setAuthentication(remembered);
			assertTrue(AuthorityUtil.userHasAuthority("R"));
			assertFalse(AuthorityUtil.userHasAuthority("X"));
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
		// Duplicate authorities collapse into one entry.
		assertEquals(2, AuthorityUtil.authorityArrayToSet(new String[] { "a", "a", "b" }).size());
	}

	@Test
	public void tokenValidatorPipeline() {
		// The anonymous validator fails at a chosen step. An exception from any step, even a
		// TokenResolveException from resolveToken, makes validate return false. A null token
		// instead makes validate throw TokenResolveException.
		BaseTokenValidator validator = new BaseTokenValidator() {
			protected String decodeToken(Object token) throws Exception {
				if ("undecodable".equals(token))
					throw new Exception("undecodable");
				return token.toString();
			}

			protected Map<String, Object> resolveToken(String json) {
				if ("unresolvable".equals(json))
					throw new TokenResolveException(json);
				return Collections.singletonMap("v", json);
			}

			protected void doValidate(Map<String, Object> content, HttpServletRequest request) throws TokenValidationException {
				if (!"good".equals(content.get("v")))
					throw new TokenValidationException("rejected");
			}
		};
		assertTrue(validator.validate("good", null));
		assertFalse(validator.validate("undecodable", null));
		assertFalse(validator.validate("unresolvable", null));
		assertFalse(validator.validate("rejected", null));
		try {
			validator.validate(null, null);
			fail();
		} catch (TokenResolveException expected) {
		}
	}

	/**
	 * Like Runnable but may throw checked exceptions, so method references such as
	 * afterPropertiesSet fit.
	 */
	interface Action {
		void run() throws Exception;
	}

	/**
	 * Passes only on IllegalArgumentException; any other exception propagates and fails the test.
	 */
	static void assertRefused(Action action) throws Exception {
		try {
			action.run();
			fail("should be refused");
		} catch (IllegalArgumentException expected) {
		}
	}
}
