/*
 * Comment table stored under the name comment_received, using CommentTableSchema mapping.
 */
package com.sina.weibotab.provider.table;

public final class MyFansTable extends CommentTableSchema {
	@Override
	String tableName() {
		return "comment_received";
	}
}
