/*
 * Names the table home_video for behaviour inherited from TableSchema.
 */
package com.sina.weibotab.provider.table;

public class HomeVideoTable extends TableSchema {

	@Override
	String tableName() {
		return "home_video";
	}

}
