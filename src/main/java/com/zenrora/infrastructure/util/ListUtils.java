/*
 * Copies the varargs into a new mutable ArrayList sized to their count; no arguments give an empty
 * list.
 */
package com.zenrora.infrastructure.util;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {

    public static <T> List<T> asList(Class<T> dataType, T... data) {
        List<T> targetList = new ArrayList<>(data.length);
        for (T t : data) {
            targetList.add(t);
        }
        return targetList;
    }

}
