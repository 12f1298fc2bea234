package com.solnero.db.entity;

import com.solnero.common.date.DateVerify;
import com.solnero.common.util.Convert;
import com.solnero.db.entity.EntityObject.EntityDesc;
import com.solnero.db.entity.EntityObject.EntityDesc.FieldDesc;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

/**
 * 实体字段填充工具类
 * 包括从实体对象中提取字段值
 * 和将数据库中的值转换为实体对象
 * 
 */
public class EntityFieldUtil {
	/**
	 * One shared instance serves every call.
	 */
	private static EntityFunc ef = new EntityFunc();

	/**
	 * 填充PS对象中实体字段值的分发方法
	 * 通过实体描述将obj中某个字段属性值设入PS对象中
	 * 
	 * @param entity 实体对象
	 * @param fd 实体描述中的字段描述
	 * @param iIndex PS对象中字段顺序
	 * @param ps
	 * @throws Exception
	 */
	public static void fillValue(
			EntityObject entity,
			FieldDesc fd, 
			int iIndex,
			PreparedStatement ps)
			throws Exception{
		if(ps==null)
			throw new Exception("ps对象为空!");
		Object obj = null;
		Method doMethod = null;
		//方法名
		String funcName = "";
		// An empty mapping function falls back to the field name: name "Id" gives getter "getId".
		// The name is used as written, so its case must match the method.
		if("".equals(fd.getMappingFunc())){
			funcName = new StringBuffer("get")
				.append(fd.getName()).toString();
		}else{
			funcName = new StringBuffer("get")
				.append(fd.getMappingFunc()).toString();
		}
		
		Class thisClass = entity.getClass();
		Class [] parameterTypes = new Class[]{};
		Object [] arguments = new Object[]{};
		try {
			// Only public no-argument getters are found. An exception thrown inside the getter
			// surfaces as InvocationTargetException, not the message below.
			doMethod =
				thisClass.getMethod(funcName, parameterTypes);
			obj = doMethod.invoke(entity,arguments);
		} catch (NoSuchMethodException e) {
			throw new Exception("实体对象["+
				entity.getClass().getName()+
				"]不存在["+funcName+"]方法");
		}
		
		//值为空串且指定了函数时，以函数的结果填充
		if("".equals(obj)&&!"".equals(fd.getUsedFuncName())){
			// Only an empty string triggers the function; a null value stays null.
			obj = ef.callEntityFunc(fd.getUsedFuncName());
		}
		
		switch(fd.getRestrict()){
			case EntityDesc.RESTRICT_NOT_NULL:{
				if(obj==null||"".equals(obj)){
					throw new Exception("["+fd.getName()+"]"+"不允许为空值!");
				}
				break;
			}
			case EntityDesc.RESTRICT_DATE:{
				// obj must be non-null here, since toString is called on it.
				if(!DateVerify.isDate(obj.toString())){
					throw new Exception("["+fd.getName()+"]是["+obj+"],"
						+"但该值限定必须为日期型");
				}
				break;
			}
			// Any other restrict code skips validation.
			default:
		}		
		fillByObject(fd,iIndex,ps,obj);		
	}
	
	/**
	 * 给PS对象填充指定类型的数值
	 * 
	 * @param fd 实体描述中的字段描述
	 * @param iIndex PS对象中字段顺序
	 * @param ps
	 * @param obj 值对象
	 * 
	 * @throws Exception
	 */
	public static void fillByObject(
			FieldDesc fd, 
			int iIndex,
			PreparedStatement ps,
			Object obj)
			throws Exception{
		switch(fd.getType()){
			case EntityDesc.TYPE_VARCHAR:{
				// A null value is bound as SQL NULL for every type but TYPE_DOUBLE, which binds it as 0.0.
				if(obj==null) ps.setNull(iIndex,Types.VARCHAR);
				else ps.setString(iIndex,obj.toString());
				break;
			}
			case EntityDesc.TYPE_INT:{
				// The text must parse as an int: "42" works, "42.0" throws NumberFormatException.
				if(obj==null) ps.setNull(iIndex,Types.INTEGER);
				else ps.setInt(iIndex,Integer.parseInt(obj.toString()));
				break;
			}
			case EntityDesc.TYPE_DATE:{
				if(obj==null) ps.setNull(iIndex,Types.DATE);
				else ps.setDate(iIndex,Convert.strToDate(obj.toString()));
				break;
			}
			case EntityDesc.TYPE_DOUBLE:{
				ps.setDouble(iIndex,Convert.ObjectToDouble(obj,0.0));
				break;
			}
			default:{
				// Unknown type codes fail instead of binding anything.
				throw new Exception("实体描述中指定的字段类型不受实体管理器支持");
			}
		}
	}
	
	/**
	 * 将数据库中的结果转换为实体对象
	 * 通过实体描述对象来获取字段描述，
	 * 根据字段描述中结果集名称获得值
	 * 通过实体对象中字段set方法写入值
	 * 
	 * @param entity 实体对象
	 * @param fd 实体描述中的字段描述
	 * @param rs 数据库查询后的结果对象
	 * @throws Exception
	 */
	public static void setValue(
			EntityObject entity,
			FieldDesc fd, 
			ResultSet rs)
			throws Exception{
		Method doMethod = null;
		//方法名
		String funcName = "";
		// The setter name is built the same way as the getter name in fillValue.
		if("".equals(fd.getMappingFunc())){
			funcName = new StringBuffer("set")
				.append(fd.getName()).toString();
		}else{
			funcName = new StringBuffer("set")
				.append(fd.getMappingFunc()).toString();
		}
		Class thisClass = entity.getClass();
		// The setter must take exactly the class from getParamClass: String for TYPE_VARCHAR and
		// TYPE_DATE, BigDecimal for TYPE_INT and TYPE_DOUBLE.
		Class [] parameterTypes = new Class[]{
			getParamClass(fd)
		};
		// The column is read by field name, not by mapping function. A date column gives a
		// TYPE_DATE field its yyyy-MM-dd text. If the value's runtime type does not fit the parameter,
		// invoke throws IllegalArgumentException.
		Object [] arguments = new Object[]{
			rs.getObject(fd.getName())
		};
		if(fd.getType()==EntityDesc.TYPE_DATE && arguments[0] instanceof java.util.Date){
			arguments[0] = new java.sql.Date(((java.util.Date)arguments[0]).getTime()).toString();
		}
		try {
			doMethod =
				thisClass.getMethod(funcName, parameterTypes);
			
			doMethod.invoke(entity,arguments);
		} catch (NoSuchMethodException e) {
			throw new Exception("实体对象["+
				entity.getClass().getName()+
				"]不存在["+funcName+"]方法");
		}
	}
	
	/**
	 * 获取set方法对应参数类型Class
	 * @param fd 字段描述
	 * @return Class对象
	 */
	public static Class getParamClass(FieldDesc fd) {
		// Type codes follow fillByObject, and unknown codes fall back to String.
		switch(fd.getType()){
			case EntityDesc.TYPE_VARCHAR:{
				return String.class;
			}
			case EntityDesc.TYPE_INT:{
				return java.math.BigDecimal.class;
			}
			case EntityDesc.TYPE_DATE:{
				return String.class;
			}
			case EntityDesc.TYPE_DOUBLE:{
				return java.math.BigDecimal.class;
			}
			default:{
				return String.class;
			}
		}
	}
}
