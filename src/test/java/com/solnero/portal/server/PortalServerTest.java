/*
 * Starts BusiListen in this JVM on a daemon thread and waits until port 12009 accepts. Each test
 * then sends a UniKeyValueObject built from key/value pairs through a SocketClient and checks the
 * reply's YDM, YDXX and data fields. waitForPort and send are public so ClientServiceTest can
 * reuse them. Sessions registered by one test stay on the server for the others.
 */
package com.solnero.portal.server;

import static org.junit.Assert.*;

import com.solnero.busi.client.SocketClient;
import com.solnero.busi.element.UniKeyValueObject;
import com.solnero.busi.server.BusiListen;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal server as its start runs it (busi.conf, port 12009), reached from a SocketClient.
 */
public class PortalServerTest {

	@BeforeClass
	public static void startPortal() throws Exception {
		Thread listener = new Thread() {
			public void run() {
				BusiListen.main(new String[] { "12009", "busi.conf" });
			}
		};
		// As a daemon, the listener thread lets the JVM exit after the tests even though
		// BusiListen.main keeps serving.
		listener.setDaemon(true);
		listener.start();
		waitForPort(12009);
	}

	/**
	 * Tries a connect-and-close up to 200 times, 100 ms apart (about 20 seconds), and fails the
	 * test if the port never accepts.
	 */
	public static void waitForPort(int port) throws Exception {
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		fail("nothing listens on " + port);
	}

	public static UniKeyValueObject send(int port, String[] pairs) throws Exception {
		UniKeyValueObject uvo = new UniKeyValueObject();
		// pairs alternates key and value, so it needs an even length.
		for (int i = 0; i < pairs.length; i += 2) {
			uvo.addVariable(pairs[i], pairs[i + 1]);
		}
		return new SocketClient("127.0.0.1", port).doExecuteBusi(uvo);
	}

	private static UniKeyValueObject send(String[] pairs) throws Exception {
		return send(12009, pairs);
	}

	/**
	 * YDM 99 marks an error; YDXX holds its message.
	 */
	private static void assertError(String msg, UniKeyValueObject back) {
		assertEquals("99", back.getValue("YDM"));
		assertEquals(msg, back.getValue("YDXX"));
	}

	@Test
	public void appRegistrationSucceeds() throws Exception {
		UniKeyValueObject back = send(new String[] { "JYM", "1000" });
		assertEquals("00", back.getValue("YDM"));
		assertEquals("交易成功", back.getValue("YDXX"));
	}

	@Test
	public void loginIsRegisteredQueriedAndLoggedOut() throws Exception {
		assertEquals("00", send(new String[] { "JYM", "1002", "SESSIONID", "s1", "UserId", "u1",
				"userEname", "zhangsan", "userCname", "张三", "DeptId", "D01", "startTime", "0900" })
				.getValue("YDM"));
		// The key " x;y;s1 " is trimmed and its third part names session s1. The reply maps
		// userEname to UserId and userCname to UserName, and carries WXH 0001.
		UniKeyValueObject back = send(new String[] { "JYM", "1003", "SESSIONID", " x;y;s1 " });
		assertEquals("00", back.getValue("YDM"));
		assertEquals("zhangsan", back.getValue("UserId"));
		assertEquals("张三", back.getValue("UserName"));
		assertEquals("D01", back.getValue("DeptId"));
		assertEquals("0001", back.getValue("WXH"));

		// Code 1001 logs s1 out, so the same query afterwards gets the session-gone message.
		assertEquals("00", send(new String[] { "JYM", "1001", "SESSIONID", "s1" }).getValue("YDM"));
		assertError("该会话不存在于统一门户中,可能已经超时,请重新登录",
				send(new String[] { "JYM", "1003", "SESSIONID", "x;y;s1" }));
	}

	@Test
	public void loginQueryRefusesBadKeysAndKeepsServing() throws Exception {
		// A blank or missing SESSIONID gets the empty-key error, two parts get the illegal-key
		// error, and an unknown session gets the session message; a 1000 afterwards still
		// succeeds.
		assertError("Key值为空,统一门户不作响应", send(new String[] { "JYM", "1003", "SESSIONID", " " }));
		assertError("Key值为空,统一门户不作响应", send(new String[] { "JYM", "1003" }));
		assertError("非法Key值,操作已被记录", send(new String[] { "JYM", "1003", "SESSIONID", "a;b" }));
		assertError("该会话不存在于统一门户中,可能已经超时,请重新登录",
				send(new String[] { "JYM", "1003", "SESSIONID", "a;b;none" }));
		assertEquals("00", send(new String[] { "JYM", "1000" }).getValue("YDM"));
	}

	@Test
	public void indexPageComesFromConfiguration() throws Exception {
		UniKeyValueObject back = send(new String[] { "JYM", "1004" });
		// The 1004 reply carries 00 under JYM, not YDM.
		assertEquals("00", back.getValue("JYM"));
		assertEquals("http://127.0.0.1:8080/portal/index.jsp", back.getValue("PORTALURL"));
	}

	@Test
	public void newUserIsSyncedWithItsOwnId() throws Exception {
		// Port 12111 is opened before the send so the portal can connect. The thread echoes each
		// of three incoming objects back and stores them in got.
		ServerSocket app = new ServerSocket(12111); // the application system's listener
		final UniKeyValueObject[] got = new UniKeyValueObject[3];
		Thread listener = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 3; i++) {
						Socket s = app.accept();
						got[i] = (UniKeyValueObject) new ObjectInputStream(s.getInputStream()).readObject();
						new ObjectOutputStream(s.getOutputStream()).writeObject(got[i]);
						s.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		listener.start();
		send(new String[] { "JYM", "1101", "USERID", "wangwu", "USERNAME", "王五" });
		// join returns only after three connections have come in.
		listener.join();
		app.close();
		// got[0] is not checked; got[1] is the 1102 carrying USERNAME and got[2] the 1103 carrying
		// USERID.
		assertEquals("1102", got[1].getValue("JYM"));
		assertEquals("王五", got[1].getValue("USERNAME"));
		assertEquals("1103", got[2].getValue("JYM"));
		assertEquals("wangwu", got[2].getValue("USERID"));
	}

	@Test
	public void unfinishedAndUnknownCodesGetErrors() throws Exception {
		// Code 1105 keeps its JYM in the reply but comes back as an error with the message 测试.
		UniKeyValueObject back = send(new String[] { "JYM", "1105" });
		assertEquals("1105", back.getValue("JYM"));
		assertError("测试", back);
		assertError("未知的接口号", send(new String[] { "JYM", "9999" }));
	}
}
