/*
 * Encrypts bytes to Base64 text, and decrypts such text back to a UTF-8 string, with AES. A fresh
 * Cipher is built for each call.
 */
package com.zenrora.security.crypto;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 加解密, 密文为 Base64 文本; 密钥为 16, 24 或 32 字节的 UTF-8 文本
 */
public final class AESCoder {
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private AESCoder() {
	}

	public static String encrypt(byte[] data, String key) throws IllegalBlockSizeException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, NoSuchPaddingException {
		// PKCS5 padding rounds up to 16-byte blocks: 20 bytes of data become 32 bytes of
		// ciphertext, which is 44 Base64 characters.
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data));
	}

	public static String decrypt(String text, String key) throws IllegalBlockSizeException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, NoSuchPaddingException {
		// Invalid Base64 throws IllegalArgumentException; a wrong key usually surfaces as
		// BadPaddingException.
		byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text));
		return new String(plain, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key's UTF-8 byte count, not its character count, must be 16, 24 or 32, otherwise
		// init throws InvalidKeyException.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}
}
