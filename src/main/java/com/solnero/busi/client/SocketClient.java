/*
 * Sends one UniKeyValueObject per call over a new socket and returns the object the server answers
 * with.
 */
package com.solnero.busi.client;

import com.solnero.busi.element.UniKeyValueObject;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * 交易客户端:每次调用建立一个连接,发送数据包并取回应答包
 */
public class SocketClient {
	private String ip = "";
	private int port = 0;

	public SocketClient(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public UniKeyValueObject doExecuteBusi(UniKeyValueObject uvo) throws Exception {
		Socket socket = new Socket(ip, port);
		try {
			// The output stream is created, written and flushed before the input stream.
			// ObjectInputStream's constructor blocks until it reads the peer's stream header, and
			// BusiListen writes its header only after reading the request.
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(uvo);
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			return (UniKeyValueObject) in.readObject();
		} finally {
			socket.close();
		}
	}
}
