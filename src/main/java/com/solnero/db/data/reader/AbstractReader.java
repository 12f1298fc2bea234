/*
 * Shared helpers for readers: fillFields fixes the field list for a result set, getCurrentRecord
 * turns the current row into a UniKeyValueObject keyed by those fields, and close releases JDBC
 * resources.
 */
package com.solnero.db.data.reader;

import com.solnero.busi.element.UniKeyValueObject;
import com.solnero.db.data.IReader;
import com.solnero.db.data.Queryer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 数据读取策略的公共部分
 */
public abstract class AbstractReader implements IReader {
	/**
	 * Set by fillFields, which must run before getCurrentRecord.
	 */
	private String[] fields = null;

	/**
	 * 取查询指定的字段,未指定时取结果集的全部列
	 */
	protected void fillFields(Queryer queryer, ResultSet rs) throws SQLException {
		fields = queryer.getFields();
		if (fields == null) {
			ResultSetMetaData meta = rs.getMetaData();
			fields = new String[meta.getColumnCount()];
			for (int i = 0; i < fields.length; i++) {
				// JDBC columns are numbered from 1, and labels follow SQL aliases.
				fields[i] = meta.getColumnLabel(i + 1);
			}
		}
	}

	/**
	 * 当前记录,以字段名为键
	 */
	protected UniKeyValueObject getCurrentRecord(ResultSet rs) throws SQLException {
		UniKeyValueObject record = new UniKeyValueObject();
		for (int i = 0; i < fields.length; i++) {
			record.addVariable(fields[i], rs.getObject(fields[i]));
		}
		return record;
	}

	/**
	 * 关闭不为空的结果集、语句和连接
	 */
	public static void close(ResultSet rs, Connection conn, Statement stmt) {
		try {
			// Closes in the reverse order of creation: result set, then statement, then
			// connection.
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
