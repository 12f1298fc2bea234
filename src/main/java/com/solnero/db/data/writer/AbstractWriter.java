/*
 * Writer base whose close reuses the reader's helper, closing the result set, statement and
 * connection in that order and skipping nulls.
 */
package com.solnero.db.data.writer;

import com.solnero.db.data.IWriter;
import com.solnero.db.data.reader.AbstractReader;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * 数据写入策略的公共部分
 */
public abstract class AbstractWriter implements IWriter {

	/**
	 * 关闭不为空的结果集、语句和连接
	 */
	protected void close(ResultSet rs, Connection conn, Statement stmt) {
		AbstractReader.close(rs, conn, stmt);
	}
}
