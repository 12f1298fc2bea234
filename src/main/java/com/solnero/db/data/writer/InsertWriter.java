/*
 * Builds a parameterised INSERT from an Accesser and runs it once on the connection, returning a
 * DataSet whose flag and messages report the outcome. getInsertSql and setInsertParams walk the
 * same column list, either the given fields or the parameter map's keys, so placeholder i lines up
 * with column i.
 */
package com.solnero.db.data.writer;

import com.solnero.busi.element.UniKeyValueObject;
import com.solnero.db.conn.IDataConn;
import com.solnero.db.data.Accesser;
import com.solnero.db.data.DataSet;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InsertWriter extends AbstractWriter {
	protected String getInsertSql(Accesser accesser){
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ");
		sb.append(accesser.getTableName());
		sb.append("(");
		StringBuffer next = new StringBuffer(") values(");
		UniKeyValueObject param = accesser.getParamUvo();
		//缺省为全部字段
		if(accesser.getFields()==null){
			Iterator it = param.getMap().entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				Object key = entry.getKey();
				sb.append(key);
				next.append("?");
				sb.append(",");
				next.append(",");
			}
			//delete the last ',' char
			sb.deleteCharAt(sb.length()-1);
			next.deleteCharAt(next.length()-1);
		}else{//仅插入指定的字段
			// Commas go between names only, so fields {A,B} on table T give INSERT INTO T(A,B)
			// values(?,?).
			String [] fields = accesser.getFields();
			for(int i=0;i<fields.length;i++){
				sb.append(fields[i]);
				next.append("?");
				if(i!=fields.length-1){
					sb.append(",");
					next.append(",");
				}
			}	
		}
		
		sb.append(next).append(")");
		return sb.toString();
	}

	private void setInsertParams(PreparedStatement ps, Accesser accesser)
			throws SQLException {
		UniKeyValueObject param = accesser.getParamUvo();
		List values = new ArrayList();
		// Values are taken in the same order getInsertSql took the keys, so the map must not
		// change between the two calls.
		if(accesser.getFields()==null){
			Iterator it = param.getMap().entrySet().iterator();
			while(it.hasNext()){
				values.add(((Map.Entry)it.next()).getValue());
			}
		}else{
			String [] fields = accesser.getFields();
			for(int i=0;i<fields.length;i++){
				// Names are upper-cased for the lookup, so the parameter object has to hold
				// upper-case keys.
				values.add(param.getObject(fields[i].toUpperCase()));
			}
		}
		for(int i=0;i<values.size();i++){
			Object value = values.get(i);
			// Nulls are bound as VARCHAR NULL, because setObject has no type to go by for a null.
			if(value==null){
				ps.setNull(i+1, Types.VARCHAR);
			}else{
				ps.setObject(i+1, value);
			}
		}
	}

	public Object write(IDataConn dataConn, Accesser accesser) {
		PreparedStatement stmt = null;
		String sql = getInsertSql(accesser);
		DataSet ds = new DataSet();
		try {			
			stmt = dataConn.getConnection().prepareStatement(sql);
			setInsertParams(stmt, accesser);
			stmt.execute();
			ds.setFlag(true);
		} catch (SQLException e) {
			e.printStackTrace();
			ds.setFlag(false);
			ds.addErrMsg(e.getMessage());
		}finally{
			// Only the statement is closed; the connection stays with the IDataConn.
			close(null,null,stmt);
		}
		return ds;
	}

	public void close() {
		
	}
}
