/*
 * A servlet filter that runs only when a security feature flag in the servlet context is on. In
 * that case it buffers the downstream response and writes the body to the real response itself. If
 * output encryption is enabled and the buffered response is JSON, the body is AES-encrypted with
 * the configured key and replaced by a one-field JSON object holding the ciphertext. Otherwise the
 * buffered bytes are written unchanged with the captured content type. afterPropertiesSet requires
 * a secret key whenever encryption is enabled.
 */
package com.zenrora.security.provider.encoding;

import com.zenrora.infrastructure.REST.JsonUtil;
import com.zenrora.infrastructure.REST.MyMediaType;
import com.zenrora.infrastructure.interceptor.support.GenericResponseWrapper;
import com.zenrora.security.crypto.AESCoder;
import com.zenrora.security.ui.FilterChainOrder;
import com.zenrora.security.ui.SecurityFilter;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * 返回加密信息
 */
public class ServletResponseWrappingFilter  extends SecurityFilter implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(ServletResponseWrappingFilter.class);

    /**
     * 是否对返回的信息体进行加密，默认不加密
     */
    private boolean enabledEncryptOutput = false;


    /**
     * 返回信息中存放密文的唯一字段
     */
    private String encryptedSingleField = "data";
    private String secretKey;

    /**
     * Feature flag read lazily from the servlet context. Null means it has not been found yet;
     * once a non-null value is read it is reused and not read again.
     */
    private Boolean enableSecurity = null;

    @Override
    protected void doFilterHttp(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws IOException, ServletException {

        if (null == enableSecurity) {
            enableSecurity = (Boolean) request.getSession().getServletContext().getAttribute("ENABLE_SECURITY_FEATURE");
        }
        // A missing attribute counts as disabled: the request passes through unwrapped and nothing
        // is buffered.
        if (null == enableSecurity || !enableSecurity) {
            chain.doFilter(request, response);
            return;
        }

        // Downstream output goes into the wrapper so the body can be read back through getData and
        // replaced before this filter writes it to the real response.
        GenericResponseWrapper wrappedResponse = new GenericResponseWrapper(response);
        chain.doFilter(request, wrappedResponse);

        byte[] backData = wrappedResponse.getData();
        if (requireEncryptResponse(request,wrappedResponse)) {
            // An empty body is not encrypted, and the method returns without writing anything to
            // the real response.
            if(backData.length == 0) {
                if(log.isDebugEnabled()) {
                    log.debug("JSON数据转换失败: 源 byteArray 无内容");
                }
                return;
            }

            if(log.isDebugEnabled()) {
                log.debug("准备加密数据: " + new String(backData));
            }
            String encryptedData = null;
            try {
                // 执行AES加密
                encryptedData = AESCoder.encrypt(backData, secretKey);
            } catch (IllegalBlockSizeException | InvalidKeyException | NoSuchAlgorithmException | BadPaddingException
                    | NoSuchPaddingException e) {
                e.printStackTrace();
            }

            // 将密文放入 Map
            Map<String, String> singleKeyValue = new HashMap<String, String>(1);
            // The ciphertext goes under encryptedSingleField, "data" by default, giving for
            // example {"data":"<ciphertext>"}. That JSON is then serialized as UTF-8 bytes.
            singleKeyValue.put(encryptedSingleField, encryptedData);

            backData = JsonUtil.mapToJsonString(singleKeyValue).getBytes("UTF-8");
        }


        if(null == backData) {
            backData = wrappedResponse.getData();//无加密
        }
        // The content type is copied from what downstream set on the wrapper, so an encrypted body
        // keeps its JSON content type.
        response.setContentType(wrappedResponse.getContentType());

        OutputStream out = response.getOutputStream();
        out.write(backData);
        out.flush();

    }

    /**
     * Encryption applies only when it is enabled, the content type is set and recognized as JSON,
     * and the response is the buffering wrapper. If any of these fails, it returns false.
     */
    protected boolean requireEncryptResponse(HttpServletRequest request, HttpServletResponse response) {
        // 可能未开启返回加密，或者返回的数据格式并非 json
        if (!enabledEncryptOutput) {
            return false;
        } else if (null == response.getContentType() ||
                MyMediaType.isContentTypeJson(response) == false ||
                (response instanceof GenericResponseWrapper) == false) {
            if(log.isDebugEnabled()) {
                log.debug("HttpServletResponse ContentType 并非 JSON, 无法实现加密");
            }
            return false;
        }
        return true;
    }


    public void afterPropertiesSet() throws Exception {
        // Passes when encryption is off, or when it is on with a non-blank key. Enabling
        // encryption without a key makes bean initialization fail.
        Assert.isTrue(
                (enabledEncryptOutput && StringUtils.isNotBlank(secretKey)) || !enabledEncryptOutput,
                "enabledEncryptOutput 为 true 的情况下, encryptKey 也必须设置值");
    }

    /**
     * Position of this filter in the security chain, taken from the shared order constants.
     */
    public int getOrder() {
        return FilterChainOrder.RESPONSE_ENCRYPTION_FILTER;
    }

    public boolean isEnabledEncryptOutput() {
        return enabledEncryptOutput;
    }

    /**
     * 设置是否对返回的信息体进行加密
     */
    public void setEnabledEncryptOutput(boolean enabledEncryptOutput) {
        this.enabledEncryptOutput = enabledEncryptOutput;
    }

    public void setEncryptedSingleField(String encryptedSingleField) {
        this.encryptedSingleField = encryptedSingleField;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
