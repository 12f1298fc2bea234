/*
 * Loads the business configuration file into the static busiTypeMap, which BusiListen reads to
 * route each trade code to its Business.
 */
package com.solnero.busi.element;

import com.solnero.cfg.ReadProperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

/**
 * 业务配置:交易码与业务的对应表
 * 配置文件格式:
 *   busi.list=业务ID,业务ID
 *   busi.业务ID.jyms=交易码,交易码
 *   busi.业务ID.dealClass=处理类
 *   busi.业务ID.desc=描述
 *   busi.业务ID.其他=业务配置,由处理类的 getBusiBusConf() 读取
 */
public class BusinessConf {
	/**
	 * When true, BusiListen skips loadConf and relies on busiTypeMap being filled some other way.
	 */
	public static boolean isHandLoad = false; //是否手工加载
	public static Map busiTypeMap = new Hashtable(); //交易码->Business

	/**
	 * 从配置文件装载业务
	 */
	public static void loadConf(String fileName) throws Exception {
		ReadProperties read = new ReadProperties();
		if (read.openFile(fileName) != 1) {
			throw new Exception("无法读取业务配置文件:" + fileName);
		}
		// busi.list must be present, since get returns null for a missing key.
		String[] ids = read.get("busi.list").split(",");
		for (int i = 0; i < ids.length; i++) {
			String prefix = "busi." + ids[i].trim() + ".";
			Business busi = new Business();
			busi.setId(ids[i].trim());
			Enumeration names = read.propertyNames();
			while (names.hasMoreElements()) {
				String name = (String) names.nextElement();
				// Every key under the prefix is copied, so conf also holds jyms, dealClass and
				// desc; for example, busi.A.timeout=30 becomes timeout=30.
				if (name.startsWith(prefix)) {
					busi.getConf().addVariable(name.substring(prefix.length()), read.get(name));
				}
			}
			busi.setJyms(busi.getConf().getValue("jyms"));
			busi.setDealClass(busi.getConf().getValue("dealClass"));
			busi.setDesc(busi.getConf().getValue("desc"));
			String[] jymArray = busi.getJyms().split(",");
			for (int j = 0; j < jymArray.length; j++) {
				// A code listed by two businesses ends up mapped to the one that comes later in
				// busi.list.
				busiTypeMap.put(jymArray[j].trim(), busi);
			}
		}
		read.closeFile();
	}
}
