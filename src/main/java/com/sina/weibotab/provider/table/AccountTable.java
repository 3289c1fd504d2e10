/*
 * Uses the shared user-info schema for the table myfans.
 */
package com.sina.weibotab.provider.table;

/**
 * 关注用户和粉丝用户的实体信息表
 *
 */
public class AccountTable extends MessageTableSchema{

	@Override
	String getTableName() {
		return "myfans";
	}
}
