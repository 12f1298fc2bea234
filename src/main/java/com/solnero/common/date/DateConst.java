/*
 * Shared int codes for day, month and year units, and names of date layouts.
 */
package com.solnero.common.date;

public class DateConst {
//	天
	public static final int DAY_OF_MONTH = 1;
//	月
	public static final int MONTH = 2;
//	年
	public static final int YEAR = 3;

	static final public String YYYYMMDD = "YYYYMMDD";
	static final public String  YYYYMM = "YYYYMM";
	static final public String  YYYY= "YYYY";
}
