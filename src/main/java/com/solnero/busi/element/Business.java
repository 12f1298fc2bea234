/*
 * One configured business: the comma-separated trade codes it serves, the class that handles them,
 * and a conf map holding every busi.<id>.* entry with the prefix removed. BusiListen uses each
 * instance as the key of its handler cache.
 */
package com.solnero.busi.element;

/**
 * 业务定义:一组交易码及其处理类
 */
public class Business {
	private String id = "";
	private String jyms = ""; //交易码,逗号分隔
	private String dealClass = ""; //处理类
	private String desc = "";
	private UniKeyValueObject conf = new UniKeyValueObject(); //业务配置

	public void setId(String id) {
		this.id = id;
	}

	public String getJyms() {
		return jyms;
	}

	public void setJyms(String jyms) {
		this.jyms = jyms;
	}

	public String getDealClass() {
		return dealClass;
	}

	public void setDealClass(String dealClass) {
		this.dealClass = dealClass;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public UniKeyValueObject getConf() {
		return conf;
	}
}
