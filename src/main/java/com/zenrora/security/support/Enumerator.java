/*
 * Adapts an Iterator or a Collection to the legacy Enumeration interface, with an option to copy
 * the elements first.
 */
package com.zenrora.security.support;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("rawtypes")
public class Enumerator<T> implements Enumeration {
    
    private Iterator<T> data;
    
    public Enumerator(Collection<T> data) {

    	this.data = data.iterator();
    }
    
    public Enumerator(Collection<T> data, boolean clone) {
    	this(data.iterator(), clone);
    }
    
    
    public Enumerator(Iterator<T> data) {
        this.data = data;
    }
    
    /**
     * With clone true the source iterator is drained into a new list up front, so later structural
     * changes to the source do not affect this enumeration. The source iterator is left exhausted.
     */
    public Enumerator(Iterator<T> data, boolean clone) {
        if (!clone) {
            this.data = data;
        } else {
        	List<T> l = new ArrayList<T>();
            while (data.hasNext()) {
                l.add(data.next());
            }
            this.data = l.iterator();
        }
    }
    
    public boolean hasMoreElements() {
        return data.hasNext();
    }
    
    public T nextElement() {
        return data.next();
    }
    
}
