/*
 * Builds DB2 sequence SQL, e.g. "values nextval for S" and "drop sequence S restrict".
 */
package com.solnero.db.dialect;

public class DB2Dialect implements Dialect {

	public String getSequenceNextValString(String sequenceName) {
		return new StringBuffer("values nextval for ")
		.append(sequenceName).toString();
	}
	
	public String getCreateSequenceString(String sequenceName) {
		return new StringBuffer("create sequence ")
				.append(sequenceName).toString();
	}
	
	public String getDropSequenceString(String sequenceName) {
		return new StringBuffer("drop sequence ").append(sequenceName)
				.append(" restrict").toString();
	}

	/**
	 * Returns null, so callers get no paging SQL for DB2.
	 */
	public String getLimitString(String sql, int begin, int end) {
		//没有提供api接口，fetch first
		return null;
	}
}
