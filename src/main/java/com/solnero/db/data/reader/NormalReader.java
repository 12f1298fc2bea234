/*
 * A reading strategy that runs the query's SQL on the caller's connection and collects every row
 * into a DataSet, reporting SQL failures as a false flag plus the message instead of throwing.
 */
package com.solnero.db.data.reader;

import com.solnero.db.conn.IDataConn;
import com.solnero.db.data.DataSet;
import com.solnero.db.data.Queryer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 普通查询
 */
public class NormalReader extends AbstractReader {

	/**
	 * 返回DataSet，查询
	 */
	public Object readData(IDataConn dataConn, Queryer queryer) {
		Connection conn = null;
		DataSet ds = new DataSet();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = dataConn.getConnection();
			stmt = conn.createStatement();
			// The flag is set true only when execute yields a result set; an update count leaves
			// it untouched.
			if(stmt.execute(queryer.getSql())){
				rs = stmt.getResultSet();
				while(rs.next()){
					fillFields(queryer,rs);
					ds.addRecord(getCurrentRecord(rs));
				}
				ds.setFlag(true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			ds.setFlag(false);
			ds.addErrMsg(e.getMessage());
		}finally{
			// Only the result set and statement are closed; the connection is closed later through
			// the IDataConn.
			close(rs,null,stmt);
		}
		return ds;
	}
}
