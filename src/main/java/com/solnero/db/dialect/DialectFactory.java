/*
 * Maps database names to Dialect class names and creates dialects by reflection. Each call loads
 * the class and builds a new instance through its no-argument constructor. Only the two create
 * methods record the result in curDialect.
 */
package com.solnero.db.dialect;

import com.solnero.db.define.DatabaseType;

import java.util.Hashtable;
import java.util.Map;

/**
 * 缺省包含对ORACLE和DB2的方言
 * 如果需要新加，可以通过registerDialect(String dbType, String dialectClass)
 * 完成注册
 */
public class DialectFactory {
	/**
	 * Hashtable rejects null keys and values, so registerDialect needs both; registering a name
	 * again replaces its class.
	 */
	private static Map dialectMap = new Hashtable();
	private static Dialect curDialect = null;
	
	static{
		dialectMap.put(DatabaseType.ORACLE_DESC,
				"com.solnero.db.dialect.OracleDialect");
		dialectMap.put(DatabaseType.DB2_DESC,
				"com.solnero.db.dialect.DB2Dialect");
	}
		
	/**
	 * 注册新数据库方言
	 * 
	 */
	public static void registerDialect(String dbType, String dialectClass) {
		dialectMap.put(dbType, dialectClass);
	}
	
	/**
	 * 创建一个oralce方言
	 * 
	 */
	public static Dialect createOracleDialect() 
			throws InstantiationException, IllegalAccessException,
			ClassNotFoundException {
		curDialect = getDialectInstance("oracle");
		return curDialect;
	}
	
	/**
	 * 创建一个db2方言
	 * 
	 */
	public static Dialect createDB2Dialect() 
			throws InstantiationException, IllegalAccessException,
			ClassNotFoundException {
		curDialect = getDialectInstance("db2");
		return curDialect;
	}

	public static Dialect getDialectInstance(String dbType) 
			throws InstantiationException, IllegalAccessException,
			ClassNotFoundException {
		// An unregistered name yields null here, and the toString call throws
		// NullPointerException.
		String dialectClass = dialectMap.get(dbType).toString();
		return (Dialect)Class.forName(dialectClass).newInstance();
	}
}
