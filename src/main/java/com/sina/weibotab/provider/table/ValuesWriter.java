/*
 * Package-private contract for turning an entity plus an account id into ContentValues.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;

interface ValuesWriter {
	ContentValues toContentValues(Object value, String accountId);
}
