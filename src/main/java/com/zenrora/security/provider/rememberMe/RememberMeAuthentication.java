package com.zenrora.security.provider.rememberMe;

import com.zenrora.security.provider.AbstractAuthenticationToken;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Authentication token for a principal remembered by a key.
 */
@SuppressWarnings("serial")
public class RememberMeAuthentication extends AbstractAuthenticationToken implements Serializable{
    // ~ Instance fields
    // ========================================================================================================
    
    private int keyHash;
    private Object principal;
    
    // ~ Constructors
    // ===================================================================================================
    
    /**
     * Constructor.
     * 
     * @param key to identify if this object made by an authorised client
     * @param principal the principal
     * @param authorities the authorities granted to the principal
     */
    public RememberMeAuthentication(String key, Object principal, String[] authorities) {
        super(authorities);
        
        // The superclass constructor has to run first, so this check comes after it. A blank key
        // or a null principal is rejected before any field is set.
        if (StringUtils.isBlank(key) || (principal == null)) {
            throw new IllegalArgumentException("构造方法不能传入空的入参");
        }
        
        this.principal = principal;
        // Only the key's hash is stored, not the key itself. Two tokens built with different keys
        // that share a hash compare as equal.
        this.keyHash = key.hashCode();
        // The token counts as authenticated as soon as it is built.
        setAuthenticated(true);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        RememberMeAuthentication other = (RememberMeAuthentication) obj;
        // Instances are equal only when they have the same runtime class, pass the superclass
        // equality check and have the same key hash.
        return keyHash == other.keyHash;
    }
    
    @Override
    public String getCredentials() {
        // No credentials are held, so this is always empty.
        return "";
    }
    
    /**
     * Get key's hashCode
     * 
     * @return the key's hashCode
     */
    public int getKeyHash() {
        return this.keyHash;
    }
    
    @Override
    public Object getPrincipal() {
        return this.principal;
    }
    
}
