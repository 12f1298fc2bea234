/*
 * Runs the portal server in a separate JVM through BusiListen's command on port 12009. It then
 * initializes ClientService in this JVM with a hand-built ServletConfig, capturing what it prints.
 * The tests check that start output, requests made through PortalClient's static instance, and the
 * sync listener on 12111 that init is expected to open. One test re-runs init against a dead port,
 * so it must point PortalClient back at 12009 for the tests after it.
 */
package com.solnero.portal.client;

import static org.junit.Assert.*;

import com.solnero.busi.element.UniKeyValueObject;
import com.solnero.portal.server.PortalServerTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client web app's servlet against a portal server started by its own command in another JVM
 * (one JVM holds one routing table).
 */
public class ClientServiceTest {
	/**
	 * The child JVM lives for the whole class and is destroyed after the last test.
	 */
	private static Process portal;
	private static String startOutput;

	@BeforeClass
	public static void startPortalThenClient() throws Exception {
		// The child uses this JVM's own java binary and classpath, so it runs the same classes.
		ProcessBuilder pb = new ProcessBuilder(new String[] {
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
				"com.solnero.busi.server.BusiListen", "12009", "busi.conf" });
		pb.redirectErrorStream(true);
		// The child's output goes to a file rather than a pipe this test would have to drain.
		pb.redirectOutput(new File("target/portal-server.log"));
		portal = pb.start();
		// init must wait until the portal accepts on 12009; 12111 is waited for afterwards because
		// the client side comes up during init.
		PortalServerTest.waitForPort(12009);
		startOutput = init("12009");
		PortalServerTest.waitForPort(12111);
	}

	@AfterClass
	public static void stopPortal() {
		portal.destroy();
	}

	private static String init(String portalPort) throws Exception {
		final Hashtable params = new Hashtable();
		params.put("PortalServerIp", "127.0.0.1");
		params.put("PortalServerPort", portalPort);
		params.put("ClientSyncClass", "com.solnero.portal.client.PortalBusiBus");
		// Init parameters come from the params table; no ServletContext is given.
		ServletConfig config = new ServletConfig() {
			public String getServletName() {
				return "ClientService";
			}
			public ServletContext getServletContext() {
				return null;
			}
			public String getInitParameter(String name) {
				return (String) params.get(name);
			}
			public Enumeration getInitParameterNames() {
				return params.keys();
			}
		};
		// Both console streams go to one UTF-8 buffer during init and are restored in the finally
		// even if init throws; the buffer text is returned.
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(buf, true, "UTF-8");
		System.setOut(capture);
		System.setErr(capture);
		try {
			new ClientService().init(config);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buf.toString("UTF-8");
	}

	@Test
	public void initRegistersListensAndSendsStartInfo() {
		assertTrue(startOutput, startOutput.indexOf("统一门户服务端口:12009") >= 0);
		assertTrue(startOutput, startOutput.indexOf("本系统数据同步处理类:com.solnero.portal.client.PortalBusiBus") >= 0);
		// The output must end with the start-info line followed by the success line.
		assertTrue(startOutput, startOutput.endsWith("向统一门户发送启动信息...\n交易成功\n"));
	}

	@Test
	public void startCompletesAndRequestsFailWhilePortalIsDown() throws Exception {
		try {
			// Nothing listens on port 1, so init prints a ConnectException but still returns;
			// PortalClient then answers requests with YDM 99 and "Connection refused".
			String output = init("1");
			assertTrue(output, output.indexOf("java.net.ConnectException") >= 0);
			UniKeyValueObject back = PortalClient.doRequestLoginInfo("a;b;c");
			assertEquals("99", back.getValue("YDM"));
			assertEquals("Connection refused", back.getValue("YDXX"));
		} finally {
			// Points PortalClient back at the live portal so later tests can reach it.
			PortalClient.initializeInstance("127.0.0.1", 12009);
		}
	}

	@Test
	public void loginInfoComesFromPortal() throws Exception {
		// Registers session s9 straight with the portal; the client key's third part, as in
		// "k;k;s9", names that session, while the two-part "k;s9" is refused.
		PortalServerTest.send(12009, new String[] { "JYM", "1002", "SESSIONID", "s9",
				"userEname", "lisi", "userCname", "李四", "DeptId", "D02" });
		UniKeyValueObject back = PortalClient.doRequestLoginInfo("k;k;s9");
		assertEquals("lisi", back.getValue("UserId"));
		assertEquals("李四", back.getValue("UserName"));
		back = PortalClient.doRequestLoginInfo("k;s9");
		assertEquals("99", back.getValue("YDM"));
		assertEquals("非法Key值,操作已被记录", back.getValue("YDXX"));
		assertEquals("该会话不存在于统一门户中,可能已经超时,请重新登录",
				PortalClient.doRequestLoginInfo("k;k;s8").getValue("YDXX"));
	}

	@Test
	public void portalIndexPageComesFromPortal() {
		assertEquals("http://127.0.0.1:8080/portal/index.jsp",
				PortalClient.doRequestPortalIndexPage().getValue("PORTALURL"));
	}

	@Test
	public void portalUserSyncReachesClientListener() throws Exception {
		// A 1101 sync sent to the portal comes back as 1103 with 测试, which shows it reached the
		// client's listener.
		UniKeyValueObject back = PortalServerTest.send(12009, new String[] { "JYM", "1101", "USERNAME", "u" });
		assertEquals("1103", back.getValue("JYM"));
		assertEquals("测试", back.getValue("YDXX"));
		// The client's own listener answers an unknown code with its error text.
		assertEquals("未知的接口号", PortalServerTest.send(12111, new String[] { "JYM", "9999" }).getValue("YDXX"));
	}
}
