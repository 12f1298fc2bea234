/*
 * Holds a connection and a reading strategy: set ReaderGuide, call readFrom with the SQL, then
 * read or readToDs, which both pass the connection and query to the strategy; close closes the
 * connection.
 */
package com.solnero.db.data.reader;

import com.solnero.db.conn.IDataConn;
import com.solnero.db.data.DataSet;
import com.solnero.db.data.IReader;
import com.solnero.db.data.Queryer;

/**
 * 包含策略的数据读取器
 * 通过接口引入的策略设计模式
 * 
 */
public class DataReader {
	public IReader ReaderGuide = null;
	private IDataConn dataConn = null;
	public Queryer DataQueryer = null;

	public DataReader(IDataConn dataConn) {
		this.dataConn = dataConn;
	}

	public void readFrom(String sql){
		DataQueryer = new Queryer();
		DataQueryer.setSql(sql);
	}

	public Object read() {
		return ReaderGuide.readData(dataConn, DataQueryer);
	}

	public DataSet readToDs() {
		// The cast holds only if the strategy returns a DataSet, as NormalReader and SingleReader
		// do.
		return (DataSet) ReaderGuide.readData(dataConn, DataQueryer);
	}

	public void close() {
		dataConn.close();
	}
}
