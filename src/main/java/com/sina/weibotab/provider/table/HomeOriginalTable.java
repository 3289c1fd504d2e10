/*
 * Names the table home_original for behaviour inherited from TableSchema.
 */
package com.sina.weibotab.provider.table;

public class HomeOriginalTable extends TableSchema {

	public HomeOriginalTable() {
		super();
	}

	@Override
	String tableName() {
		return "home_original";
	}
}
