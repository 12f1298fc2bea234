package com.solnero.db.conn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/*** 
 * <b>类描述</b>	
	一简单的数据库连接池类
 * <p><b>函数列表</b>
	函数名: public synchronized java.sql.Connection getConnection()
	描述: 从连接池中获得连接
	返回说明: 连接
  	函数名: public synchronized void close(Connection conn)
	描述: 把不使用的数据库连接归还给连接池
	输入说明: 连接
	函数名: private Connection newConnection() throws SQLException
	描述: 获得新连接
 */
public class SimpleConnPool implements IConnPool{
	/**
	 * Static, so every instance shares one list of idle connections.
	 */
	private static java.util.Vector factory=new java.util.Vector();
	Logger logger=Logger.getLogger("[连接池]");

	public SimpleConnPool() {
		super();
		// Loads the URL and credentials before newConnection needs them.
		ConnPoolConf.loadConnConf();
	}

	/* (non-Javadoc)
	 * @see com.solnero.db.conn.IConnPool#getConnection()
	 */
	public synchronized java.sql.Connection getConnection() {
		Connection conn=null;
	    if(!factory.isEmpty()){
	        // Takes the oldest idle connection first.
	        conn=(java.sql.Connection)factory.elementAt(0);
	        factory.removeElementAt(0);
			try{
				// Discards a connection the server already closed and tries the next idle one, or
				// a new connection. If the check itself fails, the connection is still returned.
				if(conn.isClosed())conn=this.getConnection();
			}catch(SQLException e){
			    e.printStackTrace();
			}
	    }else {
	        try{
	           // Returns null when no connection can be opened.
	           conn=newConnection();
	        }catch(SQLException se){
	        	se.printStackTrace();
	        	logger.debug("从连接池中获取连接出错!");
	        	logger.debug(se.getMessage());
	        }
	    }
		return conn;
	}
/**
 * Counts of connections opened and of close calls, both only for the console output.
 */
int iNewCount=0,iCloseCount=0;
	/* (non-Javadoc)
	 * @see com.solnero.db.conn.IConnPool#close(java.sql.Connection)
	 */
	public synchronized void close(Connection conn){
		iCloseCount++;
		System.out.println("关闭连接"+iCloseCount);
		if(conn!=null){
			try{
				// Only open connections go back to the pool. Null and closed ones are dropped, and
				// the pool size has no upper bound.
				if(!conn.isClosed()){
					conn.clearWarnings();
					factory.addElement(conn);
				}
			}catch(SQLException e){
			    e.printStackTrace();
				logger.debug(e);
			}
		}
	}

	private Connection newConnection() throws SQLException{
		String url=null,user=null,pass=null,driver=null;
		Connection conn=null;
		iNewCount++;
		System.out.println("****************取得新连接*****************"+iNewCount);
		url=ConnPoolConf.CONN_URL;
		driver=ConnPoolConf.CONN_CLASSNAME;
		user=ConnPoolConf.CONN_USER;
		pass=ConnPoolConf.CONN_PASS;
		try {
		    // Loads the driver class on every new connection. Any failure is rethrown as one
		    // generic SQLException.
		    Class.forName(driver);
			conn = DriverManager.getConnection(url, user, pass);
			return conn;
		} catch (Exception e) {
		    e.printStackTrace();
			throw new SQLException("无法连接数据库");
		}
	}
}
