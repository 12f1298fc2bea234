/*
 * Servlet startup that reads the portal server address from init parameters, registers transaction
 * codes 1101 to 1108 to one sync handler, starts the local transaction listener on its own thread,
 * then creates the shared PortalClient and sends the start notice. The order matters:
 * PortalClient.initializeInstance must run before doSendStartInfo, since the latter uses the
 * static instance it creates.
 */
package com.solnero.portal.client;

import com.solnero.busi.element.Business;
import com.solnero.busi.element.BusinessConf;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class ClientService extends HttpServlet {
    private String portalServerIp = ""; //统一门户IP
    private String portalServerPort = ""; //统一门户端口

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        System.out.println("开始读取统一门户参数.............");
        portalServerIp = config.getInitParameter("PortalServerIp");
        portalServerPort = config.getInitParameter("PortalServerPort");
        System.out.println(new StringBuffer("统一门户服务IP:").append(portalServerIp).toString());
        System.out.println(new StringBuffer("统一门户服务端口:").append(portalServerPort).toString());
        System.out.println(new StringBuffer("本系统数据同步处理类:").append(config.getInitParameter("ClientSyncClass")).toString());
        BusinessConf.isHandLoad = true; //把配置初始化成手工加载

        Business busi = new Business();
        busi.setId("110"); //任意，只要不出现重复
        busi.setJyms("1101,1102,1103,1104,1105,1106,1107,1108");
        busi.setDealClass(config.getInitParameter("ClientSyncClass"));
        busi.setDesc("统一门户");
        String[] jymArray = busi.getJyms().split(",");
        // Each code is trimmed and mapped to the same Business object; a code already in the map
        // is overwritten.
        for (int i = 0; i < jymArray.length; i++) {
            BusinessConf.busiTypeMap.put(jymArray[i].trim(), busi);
        }

        System.out.println("从线程启动交易服务...");
        StartBusiListen s = new StartBusiListen();
        s.start();
        System.out.println("初始化统一门户通讯客户端...");
        //初始化与统一门户的连接点
        PortalClient.initializeInstance(portalServerIp, Integer.parseInt(portalServerPort));
        System.out.println("向统一门户发送启动信息...");
        //向统一门户发送启动信息
        PortalClient.doSendStartInfo();
    }
}
