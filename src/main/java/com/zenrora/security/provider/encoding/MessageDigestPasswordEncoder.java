/*
 * Encodes a password by digesting its salted form with a named MessageDigest algorithm. The result
 * is Base64 or lowercase hex.
 */
package com.zenrora.security.provider.encoding;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.springframework.dao.DataAccessException;

/**
 * 基于 MessageDigest 的摘要加密
 */
public class MessageDigestPasswordEncoder extends BaseDigestPasswordEncoder {
	private final String algorithm;

	/**
	 * @throws IllegalArgumentException MessageDigest 不支持该算法时
	 */
	public MessageDigestPasswordEncoder(String algorithm) {
		this.algorithm = algorithm;
		// Called only so that an unsupported algorithm name fails in the constructor rather than
		// at first use.
		getMessageDigest();
	}

	@Override
	public String encodePassword(String rawPass, String salt) throws DataAccessException {
		byte[] digest = getMessageDigest().digest(mergePasswordAndSalt(rawPass, salt, false).getBytes(StandardCharsets.UTF_8));
		if (isEncodeHashAsBase64())
			return Base64.getEncoder().encodeToString(digest);
		StringBuilder hex = new StringBuilder();
		for (byte b : digest)
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	@Override
	public boolean isPasswordValid(String encPass, String rawPass, String salt) throws DataAccessException {
		// Re-encodes the raw password and compares the strings exactly, so hex case and the Base64
		// setting must match how encPass was produced.
		return encodePassword(rawPass, salt).equals(encPass);
	}

	private MessageDigest getMessageDigest() {
		try {
			// Returns a new instance on each call, since a MessageDigest keeps internal state
			// between updates.
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException("No such algorithm [" + algorithm + "]", e);
		}
	}
}
