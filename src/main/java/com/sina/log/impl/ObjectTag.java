/*
 * Names a tag from an object: null stays null, text is used as is, a Class gives its name, and any
 * other object gives its runtime class name.
 */
package com.sina.log.impl;

import com.sina.log.LogTag;

public class ObjectTag implements LogTag {
    private Object value;

    public ObjectTag(Object value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return value == null ? null : value instanceof CharSequence ? value
                .toString() : value instanceof Class ? ((Class<?>) value)
                .getName() : value.getClass().getName();
    }

}
