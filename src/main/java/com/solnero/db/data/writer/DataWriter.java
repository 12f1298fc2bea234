package com.solnero.db.data.writer;

import com.solnero.db.conn.IDataConn;
import com.solnero.db.data.Accesser;
import com.solnero.db.data.DataSet;
import com.solnero.db.data.IWriter;

public class DataWriter {
	public IDataConn dataConn = null;
	public IWriter WriterGuide = null;
	public Accesser Meta = null;

	public DataWriter(IDataConn dataConn) {
		this.dataConn = dataConn;
	}
	
	/**
	 * withSql must run and WriterGuide must be set before write or doWrite.
	 */
	public void withSql(String sql){
		Meta = new Accesser();
		Meta.setSql(sql);
	}

	public Object write() {
		return WriterGuide.write(dataConn, Meta);
	}

	public DataSet doWrite() {
		return (DataSet) WriterGuide.write(dataConn, Meta);
	}

	public void rollback() {

	}

	/**
	 * The strategy closes first so that a transactional writer can commit before the connection is
	 * closed. The connection is closed even when the strategy's close throws.
	 */
	public void close() {
		try {
			WriterGuide.close();
		} finally {
			dataConn.close();
		}
	}
}
