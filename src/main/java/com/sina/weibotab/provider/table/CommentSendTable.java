/*
 * Comment table stored under the name comment_atme; mapping comes from CommentTableSchema.
 */
package com.sina.weibotab.provider.table;

public final class CommentSendTable extends CommentTableSchema {
	@Override
	String tableName() {
		return "comment_atme";
	}
}
