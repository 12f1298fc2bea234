/*
 * Global system parameters, held in one static field that any code can replace.
 */
package com.solnero.platform.system.util;

import java.util.Properties;

/**
 * 系统参数,如营业日期 opendate;未设置时为null
 */
public class UTILSystemProperty {
	public static Properties SystemProperty = null;
}
