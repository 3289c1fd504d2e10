/*
 * Contract for turning one entity and an account id into ContentValues.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;

interface ICompose<T> {
	
	ContentValues populateData(T data,String accountId);
}
