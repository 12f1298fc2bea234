/*
 * Contract for a pool that hands out JDBC connections and takes them back.
 */
package com.solnero.db.conn;

import java.sql.Connection;
import java.sql.SQLException;

public interface IConnPool
{
	public java.sql.Connection getConnection() throws SQLException;
	public void close(Connection conn);
}
