/*
 * Fluent builder that appends alias strings to one AliasAudience and returns that same object from
 * build.
 */
package com.zenrora.infrastructure.push.dest;

import java.util.Arrays;

/**
 * 别名
 */
public class Aliases {

    private AliasAudience audience = new AliasAudience();

    public Audience build() {
        return audience;
    }

    public Aliases add(String... alias) {
        audience.getAlias().addAll(Arrays.asList(alias));
        return this;
    }

}
