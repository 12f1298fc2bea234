/*
 * Caches one IConnPool taken from DBManager; if the lookup fails or yields null, the next call
 * tries again.
 */
package com.solnero.db.conn;

import com.solnero.dbpool.DBManager;

/*** 
 * <b>类描述</b>	
	连接池引用类
 */
public class ConnPool{
	
	private static IConnPool cf =null;
	public static IConnPool getInstance(){
		if (cf!=null) return cf;
		try {
			cf=DBManager.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cf;
	}
}
