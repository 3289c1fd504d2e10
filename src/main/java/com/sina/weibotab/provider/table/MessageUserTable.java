/*
 * Uses the shared user-info schema for the table myfollowers.
 */
package com.sina.weibotab.provider.table;

/**
 * 关注用户和粉丝用户的实体信息表
 *
 */
public class MessageUserTable extends MessageTableSchema {

	@Override
	String getTableName() {
		return "myfollowers";
	}
}
