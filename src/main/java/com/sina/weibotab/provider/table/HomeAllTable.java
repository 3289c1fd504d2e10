/*
 * Status timeline table named home_all; schema and mapping come from TableSchema.
 */
package com.sina.weibotab.provider.table;

public class HomeAllTable extends TableSchema {
	@Override
	String tableName() {
		return "home_all";
	}
}
