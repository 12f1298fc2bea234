/*
 * Hands every caller the same connection pool instance, created by reflection, so the configured
 * class needs a public no-arg constructor.
 */
package com.solnero.dbpool;

import com.solnero.db.conn.ConnPoolConf;
import com.solnero.db.conn.IConnPool;

import java.sql.SQLException;

/*** 
 * <b>类描述</b>	
	连接池管理类,提供唯一的共享连接池
 */
public class DBManager {
	private static IConnPool pool = null;

	/**
	 * 取得共享连接池,首次调用时按 ConnPoolConf.CONNECTION_FACTORY_INSTANCE 创建
	 */
	public static synchronized IConnPool getInstance() throws SQLException {
		if (pool == null) {
			try {
				pool = (IConnPool) Class.forName(ConnPoolConf.CONNECTION_FACTORY_INSTANCE).newInstance();
			} catch (Exception e) {
				// A failed creation leaves pool null, so the next call tries again.
				throw new SQLException("无法创建连接池:" + e.getMessage());
			}
		}
		return pool;
	}
}
