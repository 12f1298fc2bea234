package com.solnero.busi.logic;

import com.solnero.busi.element.UniKeyValueObject;

import java.sql.SQLException;

/**
 * 
 * @描述：业务逻辑接口
 */
public interface IBusiLogic {
	/**
	 * 
	 * @描述：程序执行解析
	 */
	public UniKeyValueObject execute(UniKeyValueObject object) throws SQLException ;

}
