/*
 * Gzip-compresses bytes into Base64 text and reverses the process.
 */
package com.zenrora.infrastructure.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * gzip 压缩, 结果以 Base64 文本表示
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static String gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Closing the gzip stream before bout is read writes the gzip trailer; reading bout inside
        // the block would give truncated data.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bout)) {
            gzip.write(data);
        }
        return Base64.getEncoder().encodeToString(bout.toByteArray());
    }

    public static byte[] gunzipToByteArray(String text) throws IOException {
        // Text that is not valid Base64 throws IllegalArgumentException, and decoded bytes without
        // a gzip header make the GZIPInputStream constructor throw an IOException.
        byte[] compressed = Base64.getDecoder().decode(text);
        try (GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            return IOUtils.toByteArray(gunzip);
        }
    }
}
