/*
 * Ordered map with string keys, serialized whole between client and server, so the values stored
 * in it must be serializable too.
 */
package com.solnero.busi.element;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 键值对数据包,各模块之间及通讯时传递的数据载体
 * 按加入的先后保持键的顺序
 */
public class UniKeyValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map map = new LinkedHashMap();

	/**
	 * 加入变量,同名变量后加入的值覆盖原值
	 */
	public void addVariable(String key, Object value) {
		map.put(key, value);
	}

	/**
	 * 取变量的字符串值,不存在时返回""
	 */
	public String getValue(String key) {
		return getValue(key, "");
	}

	/**
	 * 取变量的字符串值,不存在时返回缺省值
	 */
	public String getValue(String key, String defaultValue) {
		Object value = map.get(key);
		// A key mapped to null reads as the default, just like a missing key.
		return value == null ? defaultValue : value.toString();
	}

	public int getIntValue(String key) {
		// A missing key parses the empty string and throws NumberFormatException.
		return Integer.parseInt(getValue(key).trim());
	}

	public Object getObject(String key) {
		return map.get(key);
	}

	public void remove(String key) {
		map.remove(key);
	}

	public void clear() {
		map.clear();
	}

	public Map getMap() {
		// The live map, not a copy.
		return map;
	}
}
