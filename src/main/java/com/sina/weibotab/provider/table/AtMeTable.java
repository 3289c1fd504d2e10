/*
 * Status timeline table named atme; schema and mapping come from TableSchema.
 */
package com.sina.weibotab.provider.table;

public class AtMeTable extends TableSchema {
	@Override
	String tableName() {
		return "atme";
	}
}
