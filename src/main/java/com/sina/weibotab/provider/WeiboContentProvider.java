/*
 * The provider behind content://com.sina.weibotab.provider/<table>: the URI's last segment names
 * the table of WeiboDatabaseHelper. As the callers write it, a selection is one column name whose
 * value comes in selectionArgs; the helper turns it into "column = ?". The helper is the app's
 * one database, opened by Weibo.onCreate.
 */
package com.sina.weibotab.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class WeiboContentProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	private WeiboDatabaseHelper helper() {
		return WeiboDatabaseHelper.getInstance(getContext());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper().queryDatas(uri.getLastPathSegment(), selection, selectionArgs, sortOrder, null);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		helper().insertDatas(uri.getLastPathSegment(), values);
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper().deleteDatas(uri.getLastPathSegment(), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper().updateDatas(uri.getLastPathSegment(), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
