/*
 * A single reset callback with no arguments and no result.
 */
package com.sina.weibotab.ui;

public interface Resettable {
    void reset();
}
