/*
 * Runs BusiListen.normalStart on port 12111 in a separate thread.
 */
package com.solnero.portal.client;

import com.solnero.busi.server.BusiListen;

public class StartBusiListen extends Thread{
    public void run(){
        BusiListen.normalStart(12111,"WhatEver"); //监听端口
    }
}
