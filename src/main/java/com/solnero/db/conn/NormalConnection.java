package com.solnero.db.conn;

import com.solnero.dbpool.DBManager;

import java.sql.Connection;
import java.sql.SQLException;

/*** 
 * <b>类描述</b>	
	普通数据库连接
 */
public class NormalConnection implements IDataConn{

    private boolean isHaveConn=false;
    private Connection conn=null;

	/* (non-Javadoc)
	 * @see com.solnero.db.conn.IDataConn#close()
	 */
	public void close() {
		// The flag resets only when the close succeeds. After a failed close, getConnection keeps
		// returning the same object. Closing before any getConnection does nothing.
		try {
			if (this.conn!=null) this.conn.close();
			this.isHaveConn=false;
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.solnero.db.conn.IDataConn#getConnection()
	 */
	public Connection getConnection() throws SQLException {
		if (!this.isHaveConn){
			// The connection comes from the shared pool but is closed directly, not handed back to
			// the pool.
			this.conn=DBManager.getInstance().getConnection();
			this.isHaveConn=true;
		}
		return this.conn;
	}

}
