/*
 * Integer codes and lowercase names for the supported databases, with a lookup from name to code.
 */
package com.solnero.db.define;

/**
 * 数据库类型,本库暂时只支持oracle,db2
 * 其他的数据库类型之后可以根据实际需要添加
 * 
 */
public class DatabaseType {
	public static int ORACLE = 0x01;
	public static int DB2 = 0x02;
	public static int INFORMIX = 0x03;
	public static int UNKNOW = 0x09;
	public static String ORACLE_DESC = "oracle";
	public static String DB2_DESC = "db2";
	public static String INFORMIX_DESC = "informix";
	
	/**
	 * 根据数据库显示名获取数据库类型
	 * 
	 */
	public int getType(String databaseDesc){
		// Matching ignores case, so "DB2" gives DB2 and any unlisted name gives UNKNOW; a null
		// argument throws.
		String db = databaseDesc.toLowerCase();
		if(ORACLE_DESC.equals(db)){
			return ORACLE;
		}
		if(DB2_DESC.equals(db)){
			return DB2;
		}
		if(INFORMIX_DESC.equals(db)){
			return INFORMIX;
		}
		return UNKNOW;
	}
}
