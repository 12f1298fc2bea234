/*
 * Writes an Accesser's data through an IDataConn and returns an untyped result.
 */
package com.solnero.db.data;

import com.solnero.db.conn.IDataConn;

public interface IWriter {
	public Object write(IDataConn dbConn,Accesser info);
	public void close();
}
