/*
 * DataResolver that takes a request map, decrypts the AES-encrypted string stored under
 * dataFieldKey with secretKey, and parses the resulting JSON into a map. afterPropertiesSet
 * requires the secret key to have text before the resolver is used.
 */
package com.zenrora.security.support;

import com.zenrora.infrastructure.REST.JsonUtil;
import com.zenrora.security.crypto.AESCoder;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class AESContentRequestDataResolver implements DataResolver, InitializingBean {
    private String dataFieldKey = "data";
    private String secretKey;
    
    @Override
    public Map<String, Object> resolve(Object target) {
        Assert.isInstanceOf(Map.class, target, "target 必须是一个 java.util.Map 的实例");
        Map m = (Map) target;
        // The value under dataFieldKey is read through toString, so any non-null value type is
        // accepted as the ciphertext.
        String encrypted = m.get(dataFieldKey).toString();
        String decrypted = null;
        try {
            decrypted = AESCoder.decrypt(encrypted, secretKey);
        } catch (IllegalBlockSizeException | InvalidKeyException | NoSuchAlgorithmException | BadPaddingException
            | NoSuchPaddingException e) {
            // Crypto failures are rethrown unchecked with the original exception as cause, so
            // callers see IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        try {
            return JsonUtil.jsonStringToMap(decrypted);
        } catch (IOException e) {
            e.printStackTrace();
            // A JSON parse failure yields null rather than an exception, so callers must handle a
            // null map.
            return null;
        }
    }
    
    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.hasText(secretKey, "密钥必须设置");
    }
    
    public String getDataFieldKey() {
        return dataFieldKey;
    }
    
    public void setDataFieldKey(String dataFieldKey) {
        this.dataFieldKey = dataFieldKey;
    }
    
    public String getSecretKey() {
        return secretKey;
    }
    
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
    
}
