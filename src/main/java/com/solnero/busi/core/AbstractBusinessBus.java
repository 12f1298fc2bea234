/*
 * Base for business handlers: subclasses implement doExecute, and execute turns any exception from
 * it into an error reply carrying the request's JYM and the exception message.
 */
package com.solnero.busi.core;

import com.solnero.busi.element.Business;
import com.solnero.busi.element.UniKeyValueObject;
import com.solnero.busi.logic.IBusiLogic;
import com.solnero.busi.util.PackUtil;

import org.apache.log4j.Logger;

/**
 * 业务总线:按交易码处理数据包,处理中的异常转为错误应答包
 */
public abstract class AbstractBusinessBus implements IBusiLogic {
	public static final String KEY_FIELD = "JYM"; //交易码字段
	protected Logger logger = Logger.getLogger(getClass());
	/**
	 * Set by BusiListen when the handler is created; getBusiBusConf needs it to be set first.
	 */
	private Business business = null;

	public void setBusiness(Business business) {
		this.business = business;
	}

	/**
	 * 本业务的配置
	 */
	public UniKeyValueObject getBusiBusConf() {
		return business.getConf();
	}

	public abstract UniKeyValueObject doExecute(UniKeyValueObject inUvo) throws Exception;

	public UniKeyValueObject execute(UniKeyValueObject object) {
		try {
			return doExecute(object);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return PackUtil.backErrorPack(object.getValue(KEY_FIELD), e.getMessage());
		}
	}
}
