package com.zenrora.infrastructure.push.dest;

import java.util.Arrays;
import java.util.List;

/**
 * 别名
 */
public class Aliases {

    private AliasAudience audience = new AliasAudience();

    public Audience build() {
        return audience;
    }

    public Aliases add(String... alias) {
        List<String> as = audience.getAlias();
        as.addAll(Arrays.asList(alias));
        return this;
    }

}
