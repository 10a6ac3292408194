/*
 * Covers small helpers. It parses, queries and formats XML, including a document that declares an
 * external entity. It also round-trips an object through text, fills Date properties from strings
 * and copies bean properties. The rest checks printing of byte and object arrays, a typed list
 * helper, snapshot enumeration, and a per-thread user locale.
 */
package com.zenrora.infrastructure.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenrora.infrastructure.console.Monitor;
import com.zenrora.infrastructure.context.UserPropertyHolder;
import com.zenrora.security.support.Enumerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void dom4jParsesFormatsAndIgnoresExternalEntities() throws Exception {
		// Element b holds only a space, to show how whitespace-only text is treated.
		String xml = "<r><a>1</a><b> </b></r>";
		File file = folder.newFile("r.xml");
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		assertEquals("r", Dom4jUtil.xmlFileToXMLDocument(file.getPath()).getRootElement().getName());
		assertEquals("r", Dom4jUtil.xmlFileToXMLDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getRootElement().getName());
		assertEquals("1", Dom4jUtil.selectSingleNodeText(xml, "/r/a"));
		// buildMap maps child names to their text and leaves out b, whose text is only whitespace.
		assertEquals(Collections.singletonMap("a", "1"), Dom4jUtil.buildMap(Dom4jUtil.strToXMLDocment(xml)));
		// Compact output puts the elements on one line and drops the whitespace-only text;
		// endsWith skips the XML declaration in front.
		assertTrue(Dom4jUtil.format(xml, true).endsWith("<r><a>1</a><b></b></r>"));
		// Pretty output indents each child by two spaces on its own line.
		assertTrue(Dom4jUtil.format(xml, false).contains("\n  <a>1</a>\n"));

		File secret = folder.newFile("secret.txt");
		Files.write(secret.toPath(), "top secret".getBytes(StandardCharsets.UTF_8));
		// The entity points at a local file, and the document read back must not contain that
		// file's text.
		String entity = "<!DOCTYPE r [<!ENTITY x SYSTEM \"" + secret.toURI() + "\">]><r>&x;</r>";
		assertFalse(Dom4jUtil.XMLDocumentToStr(Dom4jUtil.strToXMLDocment(entity)).contains("top secret"));
	}

	@Test
	public void objectSurvivesSerializationToText() throws Exception {
		HashMap<String, Object> value = new HashMap<>();
		value.put("list", new ArrayList<>(Arrays.asList(1, "two")));
		// Nested values survive serialisation to a string and back.
		assertEquals(value, ObjectUtil.unserialize(ObjectUtil.serializeToString(value), HashMap.class));
	}

	/**
	 * Bean with a Date property for PropertyUtil to fill from text.
	 */
	public static class Dated {
		private Date when;
		private String name;

		public Date getWhen() {
			return when;
		}

		public void setWhen(Date when) {
			this.when = when;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Getter-only source whose properties have the same names as Dated but hold strings.
	 */
	public static class Text {
		public String getWhen() {
			return "2020-01-02 03:04:05";
		}

		public String getName() {
			return "n";
		}
	}

	@Test
	public void propertiesTakeDatesFromText() throws Exception {
		PropertyUtil util = new PropertyUtil();
		Dated bean = new Dated();
		// Text with only a date is parsed as yyyy-MM-dd.
		util.setProperty(bean, "when", "2020-01-02");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02"), bean.getWhen());
		// The target comes first; the date-and-time text is parsed with seconds and the name is
		// copied as is.
		util.copyProperties(bean, new Text());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05"), bean.getWhen());
		assertEquals("n", bean.getName());
		Dated copy = new Dated();
		util.copyProperties(copy, bean);
		assertEquals(bean.getWhen(), copy.getWhen());
		// Setting null clears the date.
		util.setProperty(copy, "when", null);
		assertNull(copy.getWhen());
	}

	@Test
	public void smallUtilities() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// Bytes print as two-digit hex, so -1 shows as 0xff; an empty array prints as {} and
			// objects print with their string form.
			Monitor.print(new byte[] { 1, -1 }, false);
			Monitor.print(new byte[0], false);
			Monitor.print(new Object[] { "a", 1 });
		} finally {
			System.setOut(out);
		}
		assertEquals(Arrays.asList("{0x01,0xff}", "{}", "{a,1}"), Arrays.asList(printed.toString().split(System.lineSeparator())));

		assertEquals(Arrays.asList("a", "b"), ListUtils.asList(String.class, "a", "b"));

		List<String> list = new ArrayList<>(Arrays.asList("a"));
		// With true the enumerator takes a copy, so the element added afterwards is not seen.
		Enumerator<String> clone = new Enumerator<>(list, true);
		list.add("b");
		assertEquals(Arrays.asList("a"), Collections.list(clone));
		assertEquals(Arrays.asList("a", "b"), Collections.list(new Enumerator<>(list)));

		// The locale is kept per thread: a new thread sees the default locale, and the locale is
		// reset at the end so later tests on this thread are unaffected.
		UserPropertyHolder.setUserLocale(Locale.CHINA);
		AtomicReference<Locale> other = new AtomicReference<>();
		Thread thread = new Thread(() -> other.set(UserPropertyHolder.getUserLocale()));
		thread.start();
		thread.join();
		assertEquals(Locale.CHINA, UserPropertyHolder.getUserLocale());
		assertEquals(Locale.getDefault(), other.get());
		UserPropertyHolder.setUserLocale(Locale.getDefault());
	}
}
