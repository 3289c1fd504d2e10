package com.sina.weibotab.ui;

/**
 * The way by which user request to load any list item
 */
public enum LoadType {
    TYPE_REFRESH,
    TYPE_LOAD;
}
