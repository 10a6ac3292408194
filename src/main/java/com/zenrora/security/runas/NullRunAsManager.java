/*
 * RunAsManager that never substitutes an identity: buildRunAs returns null for every call, it
 * claims no config attribute, and it accepts any secured object class.
 */
package com.zenrora.security.runas;

import com.zenrora.security.Authentication;
import com.zenrora.security.ConfigAttribute;
import com.zenrora.security.ConfigAttributeDefinition;
import com.zenrora.security.RunAsManager;

public class NullRunAsManager implements RunAsManager {
    
    public Authentication buildRunAs(Authentication authentication, Object object,
                                     ConfigAttributeDefinition config) {
        return null;
    }
    
    public boolean supports(ConfigAttribute attribute) {
        return false;
    }
    
    public boolean supports(Class clazz) {
        return true;
    }
    
}
