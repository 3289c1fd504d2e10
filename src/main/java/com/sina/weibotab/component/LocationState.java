/*
 * Defines three constants naming the possible states of a location.
 */
package com.sina.weibotab.component;

public enum LocationState {
    success,
    loading,
    none
}
