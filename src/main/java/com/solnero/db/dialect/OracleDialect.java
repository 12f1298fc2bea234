/*
 * Builds Oracle sequence SQL; for a sequence S the next-value query is "select S.nextval from
 * dual".
 */
package com.solnero.db.dialect;

public class OracleDialect implements Dialect {

	public String getSequenceNextValString(String sequenceName) {
		return new StringBuffer("select ")
			.append(getSelectSequenceNextValString(sequenceName))
			.append(" from dual")
			.toString();
	}

	public String getSelectSequenceNextValString(String sequenceName) {
		// String.valueOf turns a null name into the text null rather than throwing.
		return new StringBuffer(String.valueOf(sequenceName))
			.append(".nextval")
			.toString();
	}

	public String getCreateSequenceString(String sequenceName) {
		StringBuffer createSequenceSql = new StringBuffer();
		createSequenceSql.append("create sequence ");
		createSequenceSql.append(sequenceName);
		createSequenceSql.append(" increment");
		// The sequence counts up by 1 from 1 to Integer.MAX_VALUE, does not wrap around, and
		// caches 20 values.
		createSequenceSql.append(" by 1 start with 1 maxvalue 2147483647");
		createSequenceSql.append(" nocycle cache 20");
		return createSequenceSql.toString();
	}

	public String getDropSequenceString(String sequenceName) {
		return new StringBuffer("drop sequence ")
				.append(sequenceName).toString();
	}
	
	
	public String getLimitString(String sql, int begin, int end) {
		// Returns null; no paging SQL is produced for Oracle.
		return null;
	}

}
