/*
 * DataResolver that returns business data from a request map without decoding it: either the whole
 * map, or the entry under dataKey when one is set.
 */
package com.zenrora.security.support;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class PlainTextContentRequestDataResolver implements DataResolver, InitializingBean {
	private static final Logger log = LoggerFactory.getLogger(PlainTextContentRequestDataResolver.class);
    
    private String dataKey;
    
    @Override
    public Map<String, Object> resolve(Object target) {
        Assert.isInstanceOf(Map.class, target);
        Map targetMap = (Map) target;
        // A blank dataKey means the whole map is the data. Otherwise the entry is cast to Map, so
        // a non-map value raises ClassCastException and a missing key returns null.
        Object business = StringUtils.isBlank(dataKey) ? targetMap : targetMap.get(dataKey);
        return (Map) business;
    }
    
    @SuppressWarnings("unused")
	private void resolveMap(Map value) {
    }
    
    private void resolveStringArray(String[] value) {
    }
    
    private void resolveCollection(Collection value) {
    }
    
    private void resolveString(String value) {
    }
    
    @Override
    public void afterPropertiesSet() throws Exception {
        // A blank key is allowed here; it is only logged at debug level.
        if (StringUtils.isBlank(this.dataKey)) {
        	log.debug("dataKey 没有设置, 请求中的JSON整个被视为业务数据");
        }
    }
    
    public String getDataKey() {
        return dataKey;
    }
    
    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }
}
