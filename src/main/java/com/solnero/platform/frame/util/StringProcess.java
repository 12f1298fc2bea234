/*
 * Splits a string on a literal delimiter and keeps empty pieces.
 */
package com.solnero.platform.frame.util;

import java.util.ArrayList;
import java.util.List;

public class StringProcess {
	/**
	 * 按分隔串拆分字符串(分隔串按字面处理),空段保留,
	 * 如 "a  b" 按 " " 拆分为 "a","","b"
	 */
	public static String[] splitst(String str, String delim) {
		if (str == null) return null;
		List list = new ArrayList();
		int start = 0;
		int idx = 0;
		while ((idx = str.indexOf(delim, start)) >= 0) {
			list.add(str.substring(start, idx));
			start = idx + delim.length();
		}
		// The text after the last delimiter is always added, so "a," split on "," gives "a" and
		// "".
		list.add(str.substring(start));
		return (String[]) list.toArray(new String[list.size()]);
	}
}
