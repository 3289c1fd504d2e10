/*
 * Names the table home_music for behaviour inherited from TableSchema.
 */
package com.sina.weibotab.provider.table;

public class HomeMusicTable extends TableSchema {

	public HomeMusicTable() {
		super();
	}

	@Override
	String tableName() {
		return "home_music";
	}
	
}
