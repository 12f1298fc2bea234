/*
 * Builds the three-field reply packs used across the bus and renders any pack as text for logging.
 */
package com.solnero.busi.util;

import com.solnero.busi.element.UniKeyValueObject;

/**
 * 应答包工具
 * 应答包:JYM 交易码(未指定时成功为"00",失败为"99"),
 * YDM 应答码("99"表示失败,其他为成功),YDXX 应答信息
 */
public class PackUtil {
	public static final String SUCCESS = "00";
	public static final String ERROR = "99";

	public static UniKeyValueObject backSuccessfulPack() {
		return backSuccessfulPack(SUCCESS);
	}

	public static UniKeyValueObject backSuccessfulPack(String jym) {
		return backPack(jym, SUCCESS, "交易成功");
	}

	public static UniKeyValueObject backErrorPack(String msg) {
		return backErrorPack(ERROR, msg);
	}

	public static UniKeyValueObject backErrorPack(String jym, String msg) {
		return backPack(jym, ERROR, msg);
	}

	/**
	 * Fields are added in the order JYM, YDM, YDXX, and the ordered map keeps that order; for
	 * example, backErrorPack("1001", "bad") gives {JYM=1001, YDM=99, YDXX=bad}.
	 */
	private static UniKeyValueObject backPack(String jym, String ydm, String msg) {
		UniKeyValueObject uvo = new UniKeyValueObject();
		uvo.addVariable("JYM", jym);
		uvo.addVariable("YDM", ydm);
		uvo.addVariable("YDXX", msg);
		return uvo;
	}

	/**
	 * 数据包的文本形式,用于日志
	 */
	public static String parsePack(UniKeyValueObject uvo) {
		return uvo.getMap().toString();
	}
}
