/*
 * Reads the request body into a byte array once and serves every later getInputStream or getReader
 * call from that copy. This lets filters and the servlet each read the whole body. The body is
 * read either in the constructor or on first access.
 */
package com.zenrora.infrastructure.interceptor.support;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;

/**
 * 缓存请求体, 使其可被多次读取
 */
public class GenericRequestWrapper extends HttpServletRequestWrapper {
	/**
	 * Null until the body is first read; afterwards it holds the whole body, which may be empty.
	 */
	private byte[] requestData;

	/**
	 * @param readBodyNow 为 true 时在构造时即读取请求体, 否则在首次使用时读取
	 */
	public GenericRequestWrapper(HttpServletRequest request, boolean readBodyNow) {
		super(request);
		if (readBodyNow)
			getRequestData();
	}

	public byte[] getRequestData() {
		if (null == requestData) {
			try {
				// IOException becomes UncheckedIOException because getRequestData declares no
				// checked exception.
				requestData = IOUtils.toByteArray(super.getInputStream());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return requestData;
	}

	@Override
	public ServletInputStream getInputStream() {
		// Each call returns a new stream that starts at byte zero. read returns -1 at the end, and
		// for an empty body isFinished is true at once.
		final ByteArrayInputStream in = new ByteArrayInputStream(getRequestData());
		return new ServletInputStream() {
			@Override
			public int read() {
				return in.read();
			}

			@Override
			public boolean isFinished() {
				return in.available() == 0;
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setReadListener(ReadListener listener) {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public BufferedReader getReader() throws IOException {
		String encoding = getCharacterEncoding();
		// When the request has no character encoding, the bytes are decoded as UTF-8.
		return new BufferedReader(new InputStreamReader(getInputStream(),
				null == encoding ? StandardCharsets.UTF_8.name() : encoding));
	}
}
