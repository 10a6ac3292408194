/*
 * Captures what the downstream chain writes, through either the output stream or the writer, into
 * one in-memory buffer instead of the real response. The caller reads the bytes with getData and
 * writes the final body itself, possibly changed.
 */
package com.zenrora.infrastructure.interceptor.support;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 截留过滤器链写出的响应体, 由调用者决定最终写出的内容
 */
public class GenericResponseWrapper extends HttpServletResponseWrapper {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	/**
	 * Created on the first getWriter call and reused, so all character output goes through one
	 * encoder over the buffer.
	 */
	private PrintWriter writer;

	public GenericResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	public byte[] getData() {
		// The OutputStreamWriter holds encoded characters until flushed, so without this the text
		// written last would be missing.
		if (null != writer)
			writer.flush();
		return output.toByteArray();
	}

	@Override
	public ServletOutputStream getOutputStream() {
		return new ServletOutputStream() {
			@Override
			public void write(int b) {
				output.write(b);
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setWriteListener(WriteListener listener) {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public PrintWriter getWriter() throws UnsupportedEncodingException {
		if (null == writer)
			writer = new PrintWriter(new OutputStreamWriter(output, getCharacterEncoding()));
		return writer;
	}

	// 最终的响应体可能被加密, 长度由写出者决定, 截留期间不提交响应
	@Override
	public void setContentLength(int len) {
	}

	@Override
	public void setContentLengthLong(long len) {
	}

	/**
	 * Ignored so that downstream code cannot commit the real response before the caller writes the
	 * final body.
	 */
	@Override
	public void flushBuffer() {
	}
}
