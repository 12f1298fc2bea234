package com.solnero.db.dialect;

/**
 * Each method returns SQL text for one database, with the sequence name appended as given,
 * unquoted.
 */
public interface Dialect {
	/**
	 * 获取指定序列的下一个值
	 * ORACLE：select '序列名'.nextval  from dual
	 * DB2：values nextval for'序列名'
	 */
	public String getSequenceNextValString(String sequenceName);
	
	/**
	 * 创建序列的sql字符串
	 * ORACLE：create sequence '序列名'
	 */
	public String getCreateSequenceString(String sequenceName);
	
	/**
	 * 删除序列的sql字符串
	 * ORACLE：drop sequence '序列名'
	 */
	public String getDropSequenceString(String sequenceName);
	
	/** 
	 * 根据起始指定，添加数据库特定分页查询语句
	 * @param begin 开始返回记录的行数
	 * @param end	结束返回记录的行数
	 */
	public String getLimitString(String sql,int begin,int end);
}
