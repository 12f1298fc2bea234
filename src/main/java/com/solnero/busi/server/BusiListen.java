/*
 * Socket server that loads the business table, accepts connections forever and serves each one on
 * its own thread: one request object in, one reply object out. The reply comes from the handler
 * for the request's JYM. That handler is created on first use and reused for every later request
 * of the same business, so one handler instance can run on several threads at once.
 */
package com.solnero.busi.server;

import com.solnero.busi.core.AbstractBusinessBus;
import com.solnero.busi.element.Business;
import com.solnero.busi.element.BusinessConf;
import com.solnero.busi.element.UniKeyValueObject;
import com.solnero.busi.logic.IBusiLogic;
import com.solnero.busi.util.PackUtil;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 交易监听服务:按数据包的交易码(JYM)把请求交给业务的处理类,
 * 每个业务的处理类在监听期间只有一个实例
 */
public class BusiListen extends Thread {
	private static Logger logger = Logger.getLogger(BusiListen.class);
	/**
	 * Keyed by the Business objects in busiTypeMap; loadConf creates one per id, so each id gets a
	 * single handler.
	 */
	private static Map busiLogicMap = new Hashtable(); //Business->处理类实例
	private Socket socket = null;

	private BusiListen(Socket socket) {
		this.socket = socket;
	}

	/**
	 * 启动监听
	 * @param port 监听端口
	 * @param confName 业务配置文件(手工加载时不读取)
	 */
	public static void normalStart(int port, String confName) {
		try {
			if (!BusinessConf.isHandLoad) {
				BusinessConf.loadConf(confName);
			}
			// A bind or configuration failure lands in the catch below, so normalStart logs it and
			// returns instead of throwing.
			ServerSocket server = new ServerSocket(port);
			logger.info("交易服务已在端口" + port + "监听");
			while (true) {
				new BusiListen(server.accept()).start();
			}
		} catch (Exception e) {
			logger.error("交易服务启动失败:" + e.getMessage(), e);
		}
	}

	public void run() {
		try {
			// The input stream is opened first, to mirror SocketClient, which writes its header
			// and request before opening its own input.
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			UniKeyValueObject inUvo = (UniKeyValueObject) in.readObject();
			logger.debug("收到:" + PackUtil.parsePack(inUvo));
			UniKeyValueObject backUvo = deal(inUvo);
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(backUvo);
			out.flush();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}

	private UniKeyValueObject deal(UniKeyValueObject inUvo) throws Exception {
		String jym = inUvo.getValue(AbstractBusinessBus.KEY_FIELD);
		Business busi = (Business) BusinessConf.busiTypeMap.get(jym);
		// An unknown or missing JYM gets an error reply instead of an exception.
		if (busi == null) {
			return PackUtil.backErrorPack(jym, "未知的接口号");
		}
		return getBusiLogic(busi).execute(inUvo);
	}

	/**
	 * Synchronized so that two first requests for the same business cannot create two handlers.
	 * dealClass must name a class with a public no-arg constructor that extends
	 * AbstractBusinessBus.
	 */
	private static synchronized IBusiLogic getBusiLogic(Business busi) throws Exception {
		AbstractBusinessBus logic = (AbstractBusinessBus) busiLogicMap.get(busi);
		if (logic == null) {
			logic = (AbstractBusinessBus) Class.forName(busi.getDealClass()).newInstance();
			logic.setBusiness(busi);
			busiLogicMap.put(busi, logic);
		}
		return logic;
	}

	public static void main(String[] args) {
		normalStart(Integer.parseInt(args[0]), args[1]);
	}
}
