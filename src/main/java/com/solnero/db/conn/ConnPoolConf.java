/*
 * Loads the connection pool's settings from dbconn.conf into public static fields, which
 * SimpleConnPool reads whenever it opens a connection. loadConnConf reads the file only once per
 * process. When ReadProperties.openFile returns 2 (logged as file not found) or 3 (logged as an IO
 * error), the method calls System.exit(-1).
 */
package com.solnero.db.conn;

import com.solnero.cfg.ReadProperties;
import com.solnero.common.util.Convert;

import org.apache.log4j.Logger;

/*** 
 * <b>类描述</b>	
	产生连接池的配置信息
 * <p><b>功能列表</b>
	1. 产生连接池配置元信息
 * <p><b>设计需求</b>
	1.com.solnero.cfg.ReadProperties
 * <p><b>设计约束</b>
	1.com.solnero.db.conn.SimpleConnPool
 * <p><b>函数列表</b>
	函数名:public static boolean loadConnConf()
	描述: 产生连接池配置元信息
 */
public class ConnPoolConf
{
	public final static String CONNECTION_FACTORY_INSTANCE="com.solnero.db.conn.SimpleConnPool";
	
	public static String CONN_CLASSNAME=null;
	public static String CONN_URL=null;
	
	public static String CONN_USER=null;
	public static String CONN_PASS=null;
	/**
	 * Min and max start at 5 and 10. The same numbers are passed as fallbacks when the file's
	 * values are converted.
	 */
	public static int CONN_MIN=5;
	public static int CONN_MAX=10;

	public ConnPoolConf() {
		super();
	}

	/** 产生连接池配置元信息
	 * <p>
	 * @return boolean
	 */
	public static boolean loadConnConf()
	{
    	// CONN_URL serves as the "already loaded" marker. If the url comes back null after a read,
    	// the next call reads the file again.
    	if (CONN_URL!=null) return true;
    	
    	Logger logger=Logger.getLogger("[装载连接池配置]");
    	
    	int i=0;
    	ReadProperties read=new ReadProperties();
    	boolean isOk=true;
    	i=read.openFile("dbconn.conf");
    	// Any other return code leaves every field unchanged, and the method still returns true.
    	switch(i){
    	case 1:
	    		CONN_CLASSNAME=read.get("service.pool.classname");
	    		CONN_URL=read.get("service.pool.datasource.url");
	    		CONN_USER=read.get("service.pool.datasource.user");
	    		CONN_PASS=read.get("service.pool.datasource.pass");
	    		CONN_MIN = Convert.StrToInt(read.get("service.pool.connection.min"),5);
	    		CONN_MAX = Convert.StrToInt(read.get("service.pool.connection.max"),10);
    		break;
    	case 2:
    		isOk=false;
    		logger.debug("没有找到dbconn.conf文件!");
            System.exit(-1);
    		break;
    	case 3:
    		isOk=false;
    		logger.debug("io异常!");
            System.exit(-1);
    		break;
    	default:
    		break;
    	}//end switch(i)
    	read.closeFile();
	    return isOk;
	}
}
