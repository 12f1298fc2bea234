/*
 * Reads data described by a Queryer over an IDataConn and returns an untyped result.
 */
package com.solnero.db.data;

import com.solnero.db.conn.IDataConn;

public interface IReader {
    public Object readData(IDataConn dbConn,Queryer info);
}
