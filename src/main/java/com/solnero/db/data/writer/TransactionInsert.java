/*
 * Runs several inserts in one transaction on a single connection, taken on the first write with
 * auto-commit turned off. Each write closes the previous statement and prepares a new one. The
 * first SQL failure rolls back and makes every later write return that message without executing.
 * close commits when no write failed and restores auto-commit.
 */
package com.solnero.db.data.writer;

import com.solnero.busi.element.UniKeyValueObject;
import com.solnero.db.conn.IDataConn;
import com.solnero.db.data.Accesser;
import com.solnero.db.data.DataSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 同一事务多次插入，仅适用于同一数据库
 */
public class TransactionInsert extends InsertWriter {
	/**
	 * Once true it stays true for this instance, since the only reset follows a successful insert,
	 * which the early return prevents.
	 */
	private boolean isError = false;
	private String errMsg = "";
	private Statement stmt = null;
	/**
	 * Fetched on the first write and reused, so all inserts share one transaction even if later
	 * calls pass a different IDataConn.
	 */
	private Connection conn = null;
	
	private void setInsertParams(PreparedStatement ps, Accesser accesser)
			throws SQLException {
		UniKeyValueObject param = accesser.getParamUvo();
		List values = new ArrayList();
		if(accesser.getFields()==null){
			Iterator it = param.getMap().entrySet().iterator();
			while(it.hasNext()){
				values.add(((Map.Entry)it.next()).getValue());
			}
		}else{
			String [] fields = accesser.getFields();
			for(int i=0;i<fields.length;i++){
				values.add(param.getObject(fields[i].toUpperCase()));
			}
		}
		for(int i=0;i<values.size();i++){
			Object value = values.get(i);
			if(value==null){
				ps.setNull(i+1, Types.VARCHAR);
			}else{
				ps.setObject(i+1, value);
			}
		}
	}
	
	public Object write(IDataConn dataConn, Accesser accesser) {
		DataSet ds = new DataSet();	
		if(isError){
			ds.setFlag(false);
			ds.addErrMsg(errMsg);
			return ds;
		}
		String sql = getInsertSql(accesser);
		try {			
			if(conn==null){
				conn = dataConn.getConnection();
				conn.setAutoCommit(false);//手动提交
			}
			// Closes the statement from the previous write before replacing it; the last one stays
			// open until close.
			close(null,null,stmt);
			PreparedStatement ps = conn.prepareStatement(sql);
			stmt = ps;
			setInsertParams(ps, accesser);
			ps.execute();
			
			ds.setFlag(true);
			isError = false;
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				// Undoes every insert made so far in this transaction, not just the failed one.
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			ds.setFlag(false);
			ds.addErrMsg(e.getMessage());
			//记录已经发生错误，后续不再继续执行插入
			isError = true;
			errMsg = e.getMessage();
		}
		return ds;		
	}
	
	/**
	 * Commits only if no insert failed, then restores auto-commit; after a failure the rollback
	 * already happened in write. With no write there is nothing to commit. A failed commit is
	 * rolled back, auto-commit is restored and the failure is thrown once the statement is closed.
	 */
	public void close(){
		//执行提交
		if(!isError && conn!=null){
			try {
				conn.commit();
				conn.setAutoCommit(true);//关闭手动提交
			} catch (SQLException e) {
				e.printStackTrace();
				try {
					conn.rollback();
					conn.setAutoCommit(true);
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				close(null,null,stmt);
				throw new RuntimeException("提交失败:" + e.getMessage());
			}
		}
		//关闭相关连接
		close(null,null,stmt);
	}	
}
