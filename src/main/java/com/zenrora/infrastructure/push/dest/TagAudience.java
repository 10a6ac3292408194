/*
 * Tag-based recipients kept in three separate lists, tag, tag_and and tag_not, matching the OR,
 * AND and NOT notes. toAll is always false, and the lists start null until Tags sets them.
 */
package com.zenrora.infrastructure.push.dest;

import java.util.List;

/**
 * 标签
 */
public class TagAudience implements Audience {

    List<String> tag;//tag OR
    List<String> tag_and;//tag AND
    List<String> tag_not;//tag NOT

    @Override
    public boolean toAll() {
        return false;
    }


    public List<String> getTag() {
        return tag;
    }

    public List<String> getTag_and() {
        return tag_and;
    }

    public List<String> getTag_not() {
        return tag_not;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public void setTag_and(List<String> tag_and) {
        this.tag_and = tag_and;
    }

    public void setTag_not(List<String> tag_not) {
        this.tag_not = tag_not;
    }

}
