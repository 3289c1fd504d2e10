/*
 * Comment table stored under the name comment_send, using CommentTableSchema mapping.
 */
package com.sina.weibotab.provider.table;

public final class CommentReceivedTable extends CommentTableSchema {
	@Override
	String tableName() {
		return "comment_send";
	}
}
