/*
 * Declaration order matters: PriorityComparator sorts by ordinal, so HIGH comes first.
 */
package com.sina.weibosdk.cache;

public enum Priority {
    PRIORITY_HIGH,
    PRIORITY_MEDIUM,
    PRIORITY_LOW;
}
