package com.sina.weibotab;

/**
 * XML resource ID constants.
 */
public final class XmlIds {

    // xml
    public static final int weibo_appwidget_info = 0x7f050000;
}
