/*
 * Static helpers over the authorities of the authentication held by SecurityHolder, which are
 * plain strings.
 */
package com.zenrora.security.support;

import com.zenrora.security.Authentication;
import com.zenrora.security.SecurityHolder;

import java.util.HashSet;
import java.util.Set;

public abstract class AuthorityUtil {
    
    /**
     * 没有权限 String 数组
     */
    public static final String[] NO_AUTHORITIES = new String[] {};
    
    /**
     * Linear, case-sensitive scan. No authentication or null authorities gives the empty array and
     * therefore false.
     */
    public static boolean userHasAuthority(final String authority) {
        String[] authorities = getUserAuthorities();
        for (int i = 0; i < authorities.length; i++) {
            if (authority.equals(authorities[i])) {
                return true;
            }
        }
        return false;
    }
    
    private static String[] getUserAuthorities() {
        Authentication auth = SecurityHolder.getAuthentication();
        if (null != auth && null != auth.getAuthorities()) {
            return auth.getAuthorities();
        }
        return NO_AUTHORITIES;
    }
    
    public static Set<String> authorityArrayToSet(final String[] authorities) {
        // Duplicates collapse, so {"A","A","B"} gives a two-element set, and the array order is
        // not kept.
        Set<String> s = new HashSet<String>(authorities.length);
        for (int i = 0; i < authorities.length; i++) {
            s.add(authorities[i]);
        }
        return s;
    }
}
