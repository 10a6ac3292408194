/*
 * Checks Preference, a shared store of properties loaded from files and reloaded when a file
 * changes, and ContextService, which holds the application context. The first test reads typed
 * values with defaults from two files, then rewrites one file. It waits until the reload reaches a
 * SecurityFilterChainProxyGuide and a change-event listener, and checks that readers never miss a
 * key while the file is reloaded again and again. The second test checks that ContextService keeps
 * the first context it was given, finds beans by type and name, and delivers published events.
 */
package com.zenrora.infrastructure.context;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrora.security.support.SecurityFilterChainProxyGuide;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationListener;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

public class ContextTest {
	/**
	 * Classpath context defining the recorder and publisher beans that the second test looks up.
	 */
	private static final String XML = "infrastructure-context.xml";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Keeps the source of every ConfigurationChangingEvent in a thread-safe list, since reload
	 * events may come from a thread other than the test's.
	 */
	public static class Recorder implements ApplicationListener<ConfigurationChangingEvent> {
		final List<Object> sources = new CopyOnWriteArrayList<>();

		public void onApplicationEvent(ConfigurationChangingEvent event) {
			sources.add(event.getSource());
		}
	}

	@Test
	public void preferenceAnswersTypedValuesAndReloadsTheChangedFile() throws Exception {
		File path = folder.newFile("a.properties"), resource = folder.newFile("b.properties");
		Files.write(path.toPath(), "p.int=7\np.list=a,b\n".getBytes());
		Files.write(resource.toPath(), "p.text=hello\np.double=1.5\n".getBytes());
		// loadFile accepts either a path string or a Spring Resource, and both files feed the same
		// instance.
		Preference preference = Preference.current();
		preference.loadFile(path.getPath());
		preference.loadFile(new FileSystemResource(resource));
		assertEquals(7, preference.getInt("p.int", 0));
		// Absent keys answer the given default.
		assertEquals(3, preference.getInt("p.none", 3));
		// A comma-separated value is split into an array.
		assertArrayEquals(new String[] { "a", "b" }, preference.getStringArray("p.list"));
		assertEquals("hello", preference.getString("p.text", null));
		assertEquals(1.5, preference.getDouble("p.double", 0), 0);
		assertEquals(2.5f, preference.getFloat("p.none", 2.5f), 0);
		preference.setProperty("p.set", "x");
		assertEquals("x", preference.getString("p.set", null));
		// A file that does not exist fails with InitConfigException.
		try {
			preference.loadFile(new File(folder.getRoot(), "missing").getPath());
			fail();
		} catch (InitConfigException expected) {
		}

		SecurityFilterChainProxyGuide guide = new SecurityFilterChainProxyGuide();
		// The guide's URL-list keys do not exist until the file is rewritten below.
		guide.setIncludeUrlsKey("p.include");
		guide.setExcludeUrlsKey("p.exclude");
		Recorder recorder = new Recorder();
		GenericApplicationContext ctx = new GenericApplicationContext();
		// The shared Preference and the guide go into a new context with Recorder as listener, so
		// reloads can reach them as events.
		ctx.registerBean(Preference.class, Preference::current);
		ctx.registerBean(SecurityFilterChainProxyGuide.class, () -> guide);
		ctx.addApplicationListener(recorder);
		ctx.refresh();
		MockServletContext servletContext = new MockServletContext();
		servletContext.setAttribute("ENABLE_SECURITY_FEATURE", true);
		MockHttpServletRequest other = new MockHttpServletRequest(servletContext), open = new MockHttpServletRequest(servletContext);
		other.setServletPath("/b");
		open.setServletPath("/a/open");
		// With no include list yet, /b is passed through the filter chain.
		assertTrue(guide.applyFilterChain(other, null));
		try {
			// After this reload /b is outside the include list and /a/open is excluded, so the
			// guide answers false for both.
			Files.write(path.toPath(), "p.int=8\np.include=/a/**\np.exclude=/a/open\n".getBytes());
			// Polls for up to 10 seconds until the guide stops applying the chain to /b.
			for (int i = 0; i < 100 && guide.applyFilterChain(other, null); i++)
				Thread.sleep(100);
			assertEquals(8, preference.getInt("p.int", 0));
			// The event source is the changed file's name followed by modified.
			assertEquals("a.properties modified", recorder.sources.get(0));
			assertFalse(guide.applyFilterChain(other, null));
			assertFalse(guide.applyFilterChain(open, null));
			AtomicBoolean lost = new AtomicBoolean();
			// Reads a key from the other file in a loop; compareAndSet only moves from false, so a
			// single null read during any reload leaves lost set to true.
			Thread reader = new Thread(() -> {
				while (!Thread.currentThread().isInterrupted())
					lost.compareAndSet(false, null == preference.getString("p.text", null));
			});
			reader.start();
			// Rewrites the same content 20 times, 20 ms apart, to cause repeated reloads while the
			// reader runs.
			for (int i = 0; i < 20; i++, Thread.sleep(20))
				Files.write(path.toPath(), Files.readAllBytes(path.toPath()));
			reader.interrupt();
			reader.join();
			assertFalse(lost.get());
		} finally {
			ctx.close();
		}
	}

	@Test
	public void contextServiceKeepsTheFirstContextAndPublishesEvents() {
		ContextService.init(XML);
		ClassPathXmlApplicationContext first = (ClassPathXmlApplicationContext) ContextService.getContext();
		try {
			// A second init with another location leaves the first context in place.
			ContextService.init("missing.xml");
			assertSame(first, ContextService.getContext());
			Recorder recorder = ContextService.getBean(Recorder.class, "recorder");
			// getBean accepts the type and the name in either order and returns the same bean.
			assertSame(recorder, ContextService.getBean("recorder", Recorder.class));
			// Publishing through the publisher bean reaches the recorder before the next line
			// reads it.
			ContextService.getBean("publisher", DefaultApplicationEventPublisherAware.class).publishEvent(new ConfigurationChangingEvent("x"));
			assertEquals("[x]", recorder.sources.toString());
		} finally {
			first.close();
			// Clears the held context so the next block can check a fresh one.
			new ContextService().destory();
		}
		try (ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(XML)) {
			// With nothing held, creating a context from the same XML is enough for ContextService
			// to hold it.
			assertSame(ctx, ContextService.getContext());
		} finally {
			new ContextService().destory();
		}
	}
}
