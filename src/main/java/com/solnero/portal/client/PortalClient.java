/*
 * Singleton socket client toward the portal server. initializeInstance stores one static instance
 * holding the IP and port, and the static do* methods call its private request builders. Each
 * builder opens a new SocketClient, sends a UniKeyValueObject carrying a JYM code (plus a
 * SESSIONID for 1003) and returns the portal's reply. Before initializeInstance runs, client is
 * null and the do* calls fail.
 */
package com.solnero.portal.client;

import com.solnero.busi.client.SocketClient;
import com.solnero.busi.element.UniKeyValueObject;
import com.solnero.busi.util.PackUtil;

public class PortalClient {
    private String portalServerIp = ""; //统一门户IP
    /**
     * The default is always replaced, since the only constructor sets the port.
     */
    private int portalServerPort = 12009; //统一门户服务端口
    /**
     * Shared by all static calls; each initializeInstance call replaces it.
     */
    private static PortalClient client = null; //实例化对象

    private PortalClient(String ip, int port) {
        portalServerIp = ip;
        portalServerPort = port;
    }

    /**
     * 获取和服务器的连接对象
     * @return SocketClient
     */
    private SocketClient getSocketClient() {
        // A new SocketClient per request; no connection object is kept between calls.
        return new SocketClient(this.portalServerIp, this.portalServerPort);
    }

    /**
     * 向统一门户获取当前用户的登录信息
     * @param appLoginKey String
     * @throws Exception
     * @return UniKeyValueObject
     */
    private UniKeyValueObject requestLoginInfo(String appLoginKey) throws Exception {
        SocketClient socketClient = getSocketClient();
        UniKeyValueObject inUvo = new UniKeyValueObject();
        inUvo.addVariable("JYM", "1003");
        // The portal side splits this value on ';' and needs exactly three parts, looking the
        // session up by the third.
        inUvo.addVariable("SESSIONID", appLoginKey);
        return socketClient.doExecuteBusi(inUvo);
    }

    /**
     * 向统一门户发送启动信息
     * @throws Exception
     */
    private UniKeyValueObject sendStartInfo() throws Exception {
        SocketClient socketClient = getSocketClient();
        UniKeyValueObject inUvo = new UniKeyValueObject();
        inUvo.addVariable("JYM", "1000");
        return socketClient.doExecuteBusi(inUvo);
    }

    /**
     * 向统一门户申请获取统一门户首页的地址
     * @return UniKeyValueObject
     */
    private UniKeyValueObject requestPortalIndexPage() throws Exception {
        SocketClient socketClient = getSocketClient();
        UniKeyValueObject inUvo = new UniKeyValueObject();
        inUvo.addVariable("JYM", "1004");
        return socketClient.doExecuteBusi(inUvo);
    }

    /**
     * 初始化当前类的实例化对象
     * @param ip String
     * @param port int
     */
    public static void initializeInstance(String ip, int port) {
        client = new PortalClient(ip, port);
    }

    /**
     * 向目标终端发送信息的操作，不含返回值
     */
    public static void doSendStartInfo() {
        try {
            // A null client or a failed send throws here and is only printed, so startup goes on
            // without a portal reply.
            UniKeyValueObject backUvo = client.sendStartInfo();
            System.out.println(backUvo.getValue("YDXX"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 向目标终端发送信息的操作，含返回值
     * @param appLoginKey String 向用户门户端申请登录信息
     * @return UniKeyValueObject 返回当前会话登录相关信息
     */
    public static UniKeyValueObject doRequestLoginInfo(String appLoginKey) {
        UniKeyValueObject backUvo = null;
        try {
            backUvo = client.requestLoginInfo(appLoginKey);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Failures come back as an error pack built from the exception message rather than as
            // an exception.
            backUvo = PackUtil.backErrorPack(ex.getMessage());
        }

        return backUvo;
    }

    /**
     * 向统一门户申请获取统一门户首页的地址
     * @return UniKeyValueObject
     */
    public static UniKeyValueObject doRequestPortalIndexPage() {
        UniKeyValueObject backUvo = null;
        try {
            backUvo = client.requestPortalIndexPage();
        } catch (Exception ex) {
            ex.printStackTrace();
            backUvo = PackUtil.backErrorPack(ex.getMessage());

        }
        return backUvo;
    }
}
