/*
 * Contract for a source of one connection that is closed without passing it back.
 */
package com.solnero.db.conn;

import java.sql.Connection;
import java.sql.SQLException;

/*** 
 * <b>类描述</b>	
连接接口
 */
public interface IDataConn{
	public abstract Connection getConnection() throws SQLException;
	public abstract void close();

}
