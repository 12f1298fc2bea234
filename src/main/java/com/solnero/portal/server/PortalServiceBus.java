/*
 * Portal-side dispatcher that routes each request by its transaction code to an IF method and
 * keeps logged-in users in memory. Code 1002 stores a User under the request's SESSIONID, 1001
 * removes that entry and 1003 looks it up, so these three share the login map of one instance.
 * Code 1004 reads the index-page address from bus configuration, and 1101 forwards the request to
 * the sync server as 1101, 1102 and 1103 in turn.
 */
package com.solnero.portal.server;

import com.solnero.busi.client.SocketClient;
import com.solnero.busi.core.AbstractBusinessBus;
import com.solnero.busi.element.UniKeyValueObject;
import com.solnero.busi.util.PackUtil;

import java.util.Hashtable;
import java.util.Map;

/**
 * 统一门户交易服务的对象
 */
public class PortalServiceBus extends AbstractBusinessBus {
    /**
     * Keyed by session id; Hashtable throws NullPointerException on a null key, so a 1002 request
     * whose SESSIONID reads as null fails at put.
     */
    private Map login = new Hashtable(); //缓存用户登录信息

    /**
     *统一门户交易服务模块
     * @param inUvo UniKeyValueObject 接口组件
     * @throws Exception
     * @return UniKeyValueObject    由接口组件反馈出去的组件
     */
    public UniKeyValueObject doExecute(UniKeyValueObject inUvo) throws Exception {
        int jym = inUvo.getIntValue(KEY_FIELD);
        UniKeyValueObject backUvo = null;
        switch (jym) {
            case 1000: //应用系统登记
                backUvo = IF1000(inUvo);
                break;
            case 1001:
                backUvo = IF1001(inUvo); //强制用户注销
                break;
            case 1002:
                backUvo = IF1002(inUvo); //用户登录登记
                break;
            case 1003:
                backUvo = IF1003(inUvo); //用户登录查询{滤重功能}
                break;
            case 1004:
                backUvo = IF1004(inUvo); //查询用户门户首页的地址
                break;
            case 1101: // 新增用户
                backUvo = IF1101(inUvo);
                break;
            case 1102: // 修改用户
                break;
            case 1103: // 用户重置密码
                break;
            case 1104: // 删除用户
                break;
            case 1105: // 用户转移部门
                break;
            case 1106: // 用户授予角色
                break;
            case 1107: // 用户回收角色
                break;
            case 1108: // 解冻用户
                break;
            case 1109: // 用户口令变更，通知第二个系统
                break;
            default:
                backUvo = PackUtil.backErrorPack(new StringBuffer().append(jym).toString(),
                        "未知的接口号");
                break;
        }

        // Codes 1102 to 1109 leave backUvo null and are answered with an error pack carrying the
        // raw JYM and the text 测试.
        return backUvo == null ? PackUtil.backErrorPack(inUvo.getValue("JYM"), "测试") : backUvo;
    }

    /**
     * 1000交易执行方法	 应用系统登记
     * @param inUvo UniKeyValueObject
     * @return UniKeyValueObject
     */
    private UniKeyValueObject IF1000(UniKeyValueObject inUvo) {
        // Registration ignores the request and always reports success.
        return PackUtil.backSuccessfulPack();
    }

    /**
     * 1001交易执行方法 强制用户注销
     * @param inUvo UniKeyValueObject
     * @return UniKeyValueObject
     */
    private UniKeyValueObject IF1001(UniKeyValueObject inUvo) throws Exception {
        String sessionId = inUvo.getValue("SESSIONID").trim();
        logger.debug("获取到Key值");
        // Removes the trimmed key; a session that is not present is a no-op and still reports
        // success.
        this.login.remove(sessionId);
        logger.debug("已成功注销");
        return PackUtil.backSuccessfulPack();
    }

    /**
     * 1002交易执行方法 用户登录登记
     * @param inUvo UniKeyValueObject
     * @return UniKeyValueObject
     */
    private UniKeyValueObject IF1002(UniKeyValueObject inUvo) {
        // 存储UserID等信息与SESSIONID 返回登录成功
        logger.debug("用户登录登记");
        User user = new User(); //存储用户信息
        user.setUserId(inUvo.getValue("UserId"));
        user.setUserEnName(inUvo.getValue("userEname"));
        user.setUserCnName(inUvo.getValue("userCname"));
        user.setDeptId(inUvo.getValue("DeptId"));
        // Every registered user gets the fixed business number 0001.
        user.setWxh("0001");
        user.setStartTime(inUvo.getValue("startTime"));
        // Stored under the untrimmed SESSIONID, while 1003 looks up only the third segment, so
        // 1002 must be sent with that bare segment for the session to be found later.
        this.login.put(inUvo.getValue("SESSIONID"), user);

        return PackUtil.backSuccessfulPack();
    }

    /**
     * 1003交易执行方法 用户登录查询{滤重功能}
     * @param inUvo UniKeyValueObject
     * @throws Exception
     * @return UniKeyValueObject
     */
    private UniKeyValueObject IF1003(UniKeyValueObject inUvo) throws Exception {
        //进行刷新验证
        String sessionId = inUvo.getValue("SESSIONID").trim();
        logger.debug("获取到Key值");
        if ("".equals(sessionId)) { //如果为空进行提示
            throw new Exception("Key值为空,统一门户不作响应");
        }
        // For example "a;b;S1" gives three parts and looks up "S1", while "a;b;" gives only two
        // parts, because split drops trailing empty strings, and is rejected.
        String[] keys = sessionId.split(";");
        if (keys.length != 3) { //Key值须由三段组成
            throw new Exception("非法Key值,操作已被记录");
        }
        Object obj = this.login.get(keys[2]);
        if (obj == null) {
            throw new Exception("该会话不存在于统一门户中,可能已经超时,请重新登录");
        }

        User user = (User) obj;
        UniKeyValueObject backUvo = PackUtil.backSuccessfulPack("1003");
        // The UserId field is filled from the login name (userEnName), not from userId.
        backUvo.addVariable("UserId", user.getUserEnName());
        backUvo.addVariable("UserName", user.getUserCnName());
        backUvo.addVariable("DeptId", user.getDeptId());
        backUvo.addVariable("WXH", user.getWxh());
        return backUvo;
    }

    /**
     * 1004交易执行方法 查询用户门户首页的地址
     * @param inUvo UniKeyValueObject
     * @return UniKeyValueObject
     */
    private UniKeyValueObject IF1004(UniKeyValueObject inUvo) {
        UniKeyValueObject backUvo = new UniKeyValueObject();
        backUvo.addVariable("JYM", "00");
        backUvo.addVariable("PORTALURL", this.getBusiBusConf().getValue("PortalIndexPage"));
        return backUvo;
    }

    /**
     * 1101交易执行方法  新增用户
     * @param inUvo UniKeyValueObject
     * @return UniKeyValueObject
     */
    private UniKeyValueObject IF1101(UniKeyValueObject inUvo) throws Exception {
        logger.debug("向外部系统进行同步新增用户操作...");
        //进行用户注册
        SocketClient client = new SocketClient(this.getBusiBusConf().getValue("SyncServerIp"), 12111);
        UniKeyValueObject backUvo = client.doExecuteBusi(inUvo);
        logger.debug(PackUtil.parsePack(backUvo));
        //修改用户
        inUvo.addVariable("JYM", "1102");
        backUvo = client.doExecuteBusi(inUvo);
        logger.debug(PackUtil.parsePack(backUvo));
        //修改密码
        inUvo.addVariable("JYM", "1103");
        // USERNAME is dropped before the 1103 send, and USERID is set again from its own current
        // value.
        inUvo.remove("USERNAME");
        inUvo.addVariable("USERID", inUvo.getValue("USERID")); //新增用户本人
        backUvo = client.doExecuteBusi(inUvo);
        logger.debug(PackUtil.parsePack(backUvo));
        return backUvo;
    }
}
