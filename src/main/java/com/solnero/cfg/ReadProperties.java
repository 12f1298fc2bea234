/*
 * Loads a properties file as UTF-8 and answers lookups; the stream stays open from openFile until
 * closeFile.
 */
package com.solnero.cfg;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;

/**
 * 读取工作目录下的配置文件(UTF-8)
 */
public class ReadProperties {
	private Properties props = new Properties();
	private InputStream in = null;

	/**
	 * 打开配置文件
	 * @return 1:成功打开 2:文件不存在 3:IO异常
	 */
	public int openFile(String fileName) {
		try {
			in = new FileInputStream(fileName);
			// A relative name resolves against the working directory; reading through a UTF-8
			// reader lets non-ASCII text appear unescaped in the file.
			props.load(new InputStreamReader(in, "UTF-8"));
			return 1;
		} catch (FileNotFoundException e) {
			return 2;
		} catch (IOException e) {
			return 3;
		}
	}

	/**
	 * 取配置值,不存在时返回null
	 */
	public String get(String key) {
		return props.getProperty(key);
	}

	public Enumeration propertyNames() {
		return props.propertyNames();
	}

	public void closeFile() {
		try {
			// A second call does nothing, because in is cleared after closing.
			if (in != null) in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		in = null;
	}
}
