/*
 * An audience given by aliases. toAll is false, and getAlias returns the live list for callers to
 * fill.
 */
package com.zenrora.infrastructure.push.dest;

import java.util.ArrayList;
import java.util.List;

/**
 * 别名
 */
public class AliasAudience implements Audience {

    private List<String> alias = new ArrayList<>();

    @Override
    public boolean toAll() {
        return false;
    }

    public List<String> getAlias() {
        return alias;
    }
}
