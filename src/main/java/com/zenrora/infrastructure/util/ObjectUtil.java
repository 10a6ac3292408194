/*
 * Converts Serializable objects to a gzip-compressed string and back. serializeToString runs Java
 * serialization and then ZipUtils.gzip, while unserialize reverses this with
 * ZipUtils.gunzipToByteArray and readObject.
 */
package com.zenrora.infrastructure.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.springframework.util.Assert;

public final class ObjectUtil {

    /**
     * 序列化
     */
    private static byte[] serialize(Object o) throws IOException {
        // Spring's Assert throws IllegalArgumentException on null before any stream is opened.
        Assert.notNull(o);
        byte[] bs;
        try (ByteArrayOutputStream baout = new ByteArrayOutputStream()) {
            try (ObjectOutputStream out = new ObjectOutputStream(baout)) {
                out.writeObject(o);
                bs = baout.toByteArray();
            }
        }
        return bs;
    }

    /**
     * 序列化并压缩
     */
    public static String serializeToString(Object o) throws IOException {
        Assert.notNull(o);
        return ZipUtils.gzip(serialize(o));
    }

    /**
     * 解压并反序列化
     */
    public static <T> T unserialize(String content, Class<T> type) throws IOException, ClassNotFoundException {
        // hasText rejects null, empty and whitespace-only content.
        Assert.hasText(content);
        byte[] data = ZipUtils.gunzipToByteArray(content);
        return unserialize(data, type);
    }

    /**
     * 反序列化
     */
    private static <T> T unserialize(byte[] content, Class<T> type) throws IOException, ClassNotFoundException {
        Assert.notNull(content);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(content))) {
            // The cast is unchecked, so a different stored type surfaces as a ClassCastException
            // where the caller uses the result.
            return (T) in.readObject();
        }
    }

}
