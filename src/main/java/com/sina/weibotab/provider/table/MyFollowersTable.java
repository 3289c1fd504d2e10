/*
 * Status timeline table stored under the name mine; mapping comes from TableSchema.
 */
package com.sina.weibotab.provider.table;

public class MyFollowersTable extends TableSchema {
	@Override
	String tableName() {
		return "mine";
	}
}
