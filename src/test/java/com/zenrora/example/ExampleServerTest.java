/*
 * Drives the example server over real HTTP and checks request logging, the login redirect flow,
 * token checking, encryption of JSON answers, reloading of URL lists from a properties file, and
 * session events. The server starts once per class, and all requests share one default cookie jar.
 * Clearing that jar before each test makes every test start without a session. Every request goes
 * through call, which never follows redirects, so the tests can read the status and Location of
 * the login answers.
 */
package com.zenrora.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrora.infrastructure.REST.JsonUtil;
import com.zenrora.infrastructure.context.ContextService;
import com.zenrora.security.crypto.AESCoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.core.io.ClassPathResource;

/**
 * 通过 HTTP 访问示例应用, 验证各 web 功能
 */
public class ExampleServerTest {
	/**
	 * OK is the decrypted answer of normalTransfer; over the wire JSON answers arrive as an object
	 * whose only key is data.
	 */
	private static final String JSON = "application/json", OK = "{\"code\":0,\"message\":\"ok\"}";
	/**
	 * Decrypted body returned when the token check refuses a logged-in request.
	 */
	private static final String TOKEN_FAILED = "{\"cause\":\"令牌检查未通过, 请求中断\"}";
	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 asks for a free port, and the port actually bound is read back from the first
		// connector.
		server = ExampleServer.start(0);
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// HttpURLConnection uses the default cookie handler, so the session cookie is sent back on
		// later calls.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		CookieHandler.setDefault(null);
		// Drops the context that ContextService keeps, because ContextService holds on to the
		// first context it gets and later test classes start their own.
		new ContextService().destory();
	}

	/**
	 * Emptying the cookie store forgets the session, so the next request is anonymous.
	 */
	@Before
	public void newClient() {
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
	}

	@Test
	public void requestLogShowsJsonBodyOrFormAndSkipsExcludedUrls() throws Exception {
		// The request log is written to System.err, so it is captured here and restored in finally
		// even if a call throws.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true, "UTF-8"));
		try {
			call("POST", "/security_check", "{\"usernameInput\":\"bob\"}", JSON, null);
			call("POST", "/redirect/exceptionTransfer", "cause=form", "application/x-www-form-urlencoded", null);
			call("GET", "/service/serverTime", null, null, null);
		} finally {
			System.setErr(err);
		}
		String lines = log.toString("UTF-8");
		// A JSON body is logged as sent, while form parameters are logged as name=value followed
		// by a bar.
		assertTrue(lines, lines.contains("[/security_check]: {\"usernameInput\":\"bob\"}"));
		assertTrue(lines, lines.contains("[/redirect/exceptionTransfer]: cause=form|"));
		// Nothing is logged for the URL named in excludeUrls.
		assertFalse(lines, lines.contains("[/service/serverTime]"));
	}

	@Test
	public void chainRunsInOrderForGuidedUrlsAndFollowsTheReloadedLists() throws Exception {
		// The first login creates the session; the second succeeds without a token because login
		// handling runs before the token check.
		login("secret");
		// 登录处理在令牌检查之前, 已登录时再次登录无需令牌
		assertTrue(login("secret").location.contains("/redirect/normalTransfer"));
		// The rest of the test runs anonymously.
		newClient();
		File file = new ClassPathResource("example/example.properties").getFile();
		byte[] original = Files.readAllBytes(file.toPath());
		try {
			// trim removes the file's final newline so the comma joins the new URL onto the last
			// line; once the reload takes effect, normalTransfer answers plain OK rather than
			// wrapped data.
			Files.write(file.toPath(), (new String(original, StandardCharsets.UTF_8).trim() + ",/redirect/normalTransfer\n").getBytes(StandardCharsets.UTF_8));
			waitUntil(() -> OK.equals(body("/redirect/normalTransfer")));
			assertEquals(OK, body("/redirect/normalTransfer"));
		} finally {
			// Restored in finally, so a failed assertion does not leave the changed file on the
			// classpath for other tests.
			Files.write(file.toPath(), original);
		}
		// Waits until the restored file has been reloaded and both URLs answer as before.
		waitUntil(() -> body("/redirect/normalTransfer").startsWith("{\"data\"") && body("/redirect/exceptionTransfer?cause=x").startsWith("{\"cause\""));
		assertEquals("{\"cause\":\"x\"}", body("/redirect/exceptionTransfer?cause=x"));
		assertTrue(body("/redirect/normalTransfer").startsWith("{\"data\""));
	}

	@Test
	public void loginTrimsTheNameAndRedirectsOnSuccessAndFailure() throws Exception {
		// A wrong password still answers 302, redirecting to exceptionTransfer, which then reports
		// the cause kept for this session.
		Reply failed = login("wrong");
		assertEquals(302, failed.status);
		assertTrue(failed.location.contains("/redirect/exceptionTransfer"));
		assertEquals("{\"cause\":\"用户名或密码错误\"}", body("/redirect/exceptionTransfer"));
		Reply ok = login("secret");
		assertEquals(302, ok.status);
		assertTrue(ok.location.contains("/redirect/normalTransfer"));
		// A login request with an empty JSON body fails with 500, while serverTime answers 200
		// without any session.
		assertEquals(500, call("POST", "/security_check", "", JSON, null).status);
		assertEquals(200, call("GET", "/service/serverTime", null, null, null).status);
	}

	@Test
	public void tokenIsCheckedOnceLoggedIn() throws Exception {
		login("secret");
		// Once logged in, a request without a token header is refused, and the refusal is itself
		// returned encrypted.
		assertEquals(TOKEN_FAILED, decrypt(body("/redirect/normalTransfer")));
		// Only a token naming the same user as the login passes; a token for another user is
		// refused.
		assertEquals(OK, decrypt(call("GET", "/redirect/normalTransfer", null, null, token("alice")).body));
		assertEquals(TOKEN_FAILED, decrypt(call("GET", "/redirect/normalTransfer", null, null, token("bob")).body));
	}

	@Test
	public void jsonAnswerIsEncryptedAndTextPassesUntouched() throws Exception {
		Reply json = call("GET", "/redirect/normalTransfer", null, null, null);
		// Anonymous JSON answers carry a single data key holding the ciphertext.
		assertEquals("[data]", JsonUtil.jsonStringToMap(json.body).keySet().toString());
		assertEquals(OK, decrypt(json.body));
		Reply text = call("GET", "/service/serverTime", null, null, null);
		// Plain-text answers are neither wrapped nor encrypted.
		assertTrue(text.type.startsWith("text/plain"));
		assertTrue(text.body.matches("\\d+"));
	}

	@Test
	public void redirectTransferAnswersTheWrappersJson() throws Exception {
		assertEquals("{\"cause\":\"boom\"}", body("/redirect/exceptionTransfer?cause=boom"));
		// A POST with an empty JSON body to normalTransfer still returns the wrapped OK.
		assertEquals(OK, decrypt(call("POST", "/redirect/normalTransfer", "", JSON, null).body));
	}

	@Test
	public void serverTimeIsTheClockInMillis() throws Exception {
		// The server time must fall between the client clock read before and after the request.
		long before = System.currentTimeMillis();
		long time = Long.parseLong(body("/service/serverTime"));
		assertTrue(before <= time && time <= System.currentTimeMillis());
	}

	@Test
	public void sessionCreationAndEndArePublished() throws Exception {
		// A copy-on-write list, because events are added on server threads while the test reads
		// them.
		List<ApplicationEvent> events = new CopyOnWriteArrayList<>();
		((AbstractApplicationContext) ContextService.getContext()).addApplicationListener((ApplicationListener<ApplicationEvent>) events::add);
		// A failed login creates a session without logging in, which is enough to publish the
		// creation event.
		login("wrong");
		ApplicationEvent created = events.stream().filter(e -> e.getSource() instanceof HttpSession).findFirst().get();
		assertEquals("HttpSessionCreatedEvent", created.getClass().getSimpleName());
		((HttpSession) created.getSource()).invalidate();
		assertEquals("HttpSessionDestroyedEvent", events.get(events.size() - 1).getClass().getSimpleName());
	}

	/**
	 * The user name is padded with spaces to check trimming; only the password secret succeeds.
	 */
	private static Reply login(String password) throws Exception {
		return call("POST", "/security_check", "{\"usernameInput\":\" alice \",\"passwordInput\":\"" + password + "\"}", JSON, null);
	}

	/**
	 * A token is the Base64 form of a small JSON object naming the user; call sends it in the
	 * token header.
	 */
	private static String token(String user) {
		return Base64.getEncoder().encodeToString(("{\"user\":\"" + user + "\"}").getBytes(StandardCharsets.UTF_8));
	}

	private static String decrypt(String body) throws Exception {
		// Takes the data field of the answer and decrypts it with the key fixed in this test.
		return AESCoder.decrypt((String) JsonUtil.jsonStringToMap(body).get("data"), "0123456789abcdef");
	}

	/** 等待重新载入的配置生效, 最多 10 秒 */
	private static void waitUntil(Callable<Boolean> reloaded) throws Exception {
		// After 100 tries 100 ms apart it returns without failing, and the assertion after each
		// call reports the timeout.
		for (int i = 0; i < 100 && !reloaded.call(); i++)
			Thread.sleep(100);
	}

	private static String body(String path) throws Exception {
		return call("GET", path, null, null, null).body;
	}

	private static Reply call(String method, String path, String body, String type, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed, so login answers keep their 302 status and Location header.
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod(method);
		if (null != token)
			c.setRequestProperty("token", token);
		// Content-Type is sent only together with a body; GET calls pass null for both.
		if (null != body) {
			c.setRequestProperty("Content-Type", type);
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		Reply r = new Reply();
		r.status = c.getResponseCode();
		r.location = c.getHeaderField("Location");
		r.type = c.getContentType();
		// For status 400 and above the body is read from the error stream, which can be null when
		// there is no body, giving an empty string.
		try (InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream()) {
			r.body = null == in ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
		}
		return r;
	}

	/**
	 * Plain holder for one HTTP answer.
	 */
	private static class Reply {
		int status;
		String location, type, body;
	}
}
