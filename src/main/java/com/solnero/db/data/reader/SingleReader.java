/*
 * Follows the same flow as NormalReader, but keeps at most the first row of the result.
 */
package com.solnero.db.data.reader;

import com.solnero.db.conn.IDataConn;
import com.solnero.db.data.DataSet;
import com.solnero.db.data.Queryer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SingleReader extends AbstractReader {

	public Object readData(IDataConn dataConn, Queryer queryer) {
		Connection conn = null;
		DataSet ds = new DataSet();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = dataConn.getConnection();
			stmt = conn.createStatement();
			if(stmt.execute(queryer.getSql())){
				rs = stmt.getResultSet();
				// Only the first row is read, and the flag is set true only when that row exists,
				// so an empty result leaves it unset.
				if(rs.next()){
					fillFields(queryer,rs);
					ds.addRecord(getCurrentRecord(rs));
					ds.setFlag(true);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			ds.setFlag(false);
			ds.addErrMsg(e.getMessage());
		}finally{
			close(rs,null,stmt);
		}
		return ds;
	}
}
