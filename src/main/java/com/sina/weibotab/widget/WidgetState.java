/*
 * States set by resolveState and handleIntent; view building tells only ERROR apart from the rest.
 */
package com.sina.weibotab.widget;

enum WidgetState {
	REFRESH, LOADMORE, UPDATE, IDLE, ERROR, LOADMORE_UPDATE
};
