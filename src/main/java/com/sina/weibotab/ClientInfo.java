/*
 * Exposes the client's WM, C, From and KEY strings to callers.
 */
package com.sina.weibotab;

public interface ClientInfo {
    String getWM();
    String getC();
    String getFrom();
    String getKEY();
}
