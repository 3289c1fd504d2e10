/*
 * Status timeline table named home_image; schema and mapping come from TableSchema.
 */
package com.sina.weibotab.provider.table;

public class HomeImageTable extends TableSchema {

	@Override
	String tableName() {
		return "home_image";
	}

}
