/*
 * Resolves entity function codes to no-argument methods of this class and calls them by
 * reflection. EntityFieldUtil uses it to fill empty field values with the current time or a
 * generated key.
 */
package com.solnero.db.entity;

import com.solnero.common.util.KeyUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

/**
 * 实体函数数据对象
 * 
 */
public class EntityFunc {
	private static final Map funLib = new Hashtable();
	
	static{
		funLib.put(EntityObject.EntityDesc.FUNC_CURRENT_DATE,"getCurrentDate");
		funLib.put(EntityObject.EntityDesc.FUNC_AUTO_UNIQUE_ID,"getUniqueKey");
	}
	
	public Object callEntityFunc(String funcNo)
		throws Exception{
		
		// The code must be registered in funLib; for an unknown code get returns null and toString
		// throws.
		String funcName = funLib.get(funcNo).toString();

		Method doMethod = null;
		Object obj = null;
		Class thisClass = getClass();
		Class [] parameterTypes = new Class[]{};
		Object [] arguments = new Object[]{};
		try {
			doMethod =
				thisClass.getMethod(funcName, parameterTypes);
			obj = doMethod.invoke(this,arguments);
		}catch(NoSuchMethodException e){
			throw new Exception("实体对象函数解释器["+
					getClass().getName()+
					"]不存在["+funcName+"]方法");
		}
		return obj;		
	}
	
	public String getCurrentDate(){
		// Gives fourteen digits, year through seconds, in the default time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss")
		.format(Calendar.getInstance().getTime());
	}
	
	public String getUniqueKey(){
		return KeyUtil.createUniqueKey();
	}
}
