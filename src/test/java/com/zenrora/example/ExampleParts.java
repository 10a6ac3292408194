/*
 * Sample implementations of the parts a user supplies: a one-user authentication manager, a holder
 * for request details, a validator for Base64 JSON tokens, two response-body wrappers, and a
 * filter that copies a token header into a request attribute.
 */
package com.zenrora.example;

import com.zenrora.infrastructure.REST.JsonUtil;
import com.zenrora.infrastructure.REST.RestResponse;
import com.zenrora.security.Authentication;
import com.zenrora.security.AuthenticationException;
import com.zenrora.security.AuthenticationManager;
import com.zenrora.security.BadCredentialsException;
import com.zenrora.security.SecurityHolder;
import com.zenrora.security.provider.UsernamePasswordAuthenticationToken;
import com.zenrora.security.provider.dao.SaltSource;
import com.zenrora.security.provider.encoding.SHAPasswordEncoder;
import com.zenrora.security.provider.token.BaseTokenValidator;
import com.zenrora.security.provider.token.TokenResolveException;
import com.zenrora.security.provider.token.TokenValidationException;
import com.zenrora.security.ui.RedirectTransferWrapper;
import com.zenrora.security.userdetails.User;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 示例应用中由使用者提供的部分
 */
public class ExampleParts {

	/** 固定用户集合, 密码为 SHA-1("secret{pepper}") */
	public static class Manager implements AuthenticationManager {
		/**
		 * The only known user. Its stored password is the encoder's output for the raw password
		 * and the salt, and isPasswordValid compares against it.
		 */
		private static final User ALICE = new User("alice", "4d774fdb1d8fc8f4f83acc0bca150f64dc98aab8", new String[] { "ROLE_USER" });
		private final SHAPasswordEncoder encoder = new SHAPasswordEncoder();
		/**
		 * Must be set before authenticate is called, because it is read on every password check.
		 */
		private SaltSource saltSource;

		public Authentication authenticate(Authentication auth) throws AuthenticationException {
			// Any principal other than alice leads to the same BadCredentialsException as a wrong
			// password.
			User user = ALICE.getUsername().equals(auth.getPrincipal()) ? ALICE : null;
			if (null == user || !encoder.isPasswordValid(user.getPassword(), (String) auth.getCredentials(), saltSource.getSalt(user)))
				throw new BadCredentialsException("用户名或密码错误", auth.getPrincipal());
			// Credentials are left null in the result, so the password is not kept with the
			// Authentication stored in the session.
			return new UsernamePasswordAuthenticationToken(user.getUsername(), null, user.getAuthorities());
		}

		public void setSaltSource(SaltSource saltSource) {
			this.saltSource = saltSource;
		}
	}

	public static class Details {
		public final String clientId;

		public Details(HttpServletRequest request, String clientId) {
			this.clientId = clientId;
		}
	}

	/** 令牌: Base64 编码的 JSON, 其 user 须为当前登录用户 */
	public static class TokenValidator extends BaseTokenValidator {
		protected String decodeToken(Object token) {
			// The token's string form is Base64-decoded and read as UTF-8 JSON text; invalid
			// Base64 throws IllegalArgumentException.
			return new String(Base64.getDecoder().decode(token.toString()), StandardCharsets.UTF_8);
		}

		protected Map<String, Object> resolveToken(String json) {
			try {
				return JsonUtil.jsonStringToMap(json);
			} catch (IOException e) {
				// Parse failures surface as TokenResolveException carrying the parser's message.
				throw new TokenResolveException(e.getMessage());
			}
		}

		protected void doValidate(Map<String, Object> content, HttpServletRequest request) throws TokenValidationException {
			// Requires a logged-in session and a user entry in the token. Its value must equal the
			// stored principal, which Manager sets to the username.
			if (!content.get("user").equals(SecurityHolder.getAuthentication().getPrincipal()))
				throw new TokenValidationException("令牌不属于当前用户");
		}
	}

	public static class NormalWrapper implements RedirectTransferWrapper {
		public Object wrap(HttpServletRequest request, String cause) {
			// Ignores both the request and the cause, and always answers with code 0 and ok.
			return new RestResponse(0, "ok");
		}
	}

	public static class ExceptionWrapper implements RedirectTransferWrapper {
		public Object wrap(HttpServletRequest request, String cause) {
			// The request attribute takes precedence over the session attribute; getSession(false)
			// avoids creating a session.
			Object last = request.getAttribute("securityLastException");
			HttpSession session = request.getSession(false);
			if (null == last && null != session)
				last = session.getAttribute("securityLastException");
			if (null == cause)
				cause = last instanceof Throwable ? ((Throwable) last).getMessage() : String.valueOf(last);
			return Collections.singletonMap("cause", cause);
		}
	}

	/** 将请求头 token 放入 TokenValidationProcessFilter 读取的请求属性 */
	public static class TokenStep implements Filter {
		public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
				throws IOException, ServletException {
			// A missing token header stores a null attribute, and the chain always continues.
			request.setAttribute("TokenInRequest", ((HttpServletRequest) request).getHeader("token"));
			chain.doFilter(request, response);
		}

		public void init(FilterConfig config) {
		}

		public void destroy() {
		}
	}
}
