package com.solnero.common.date;

import com.solnero.common.util.Convert;

/**
 * 日期校验
 */
public class DateVerify {
	/**
	 * 是否为 Convert.strToDate 可以转换的日期(yyyy-MM-dd 或 yyyyMMddHHmmss)
	 */
	public static boolean isDate(String str) {
		return Convert.strToDate(str) != null;
	}
}
