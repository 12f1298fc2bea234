/*
 * Client-side handler for portal sync transactions 1101 to 1108, every one of which is answered
 * with an error pack.
 */
package com.solnero.portal.client;

import com.solnero.busi.core.AbstractBusinessBus;
import com.solnero.busi.element.UniKeyValueObject;
import com.solnero.busi.util.PackUtil;

public class PortalBusiBus extends AbstractBusinessBus {
    public UniKeyValueObject doExecute(UniKeyValueObject inUvo) throws Exception {
        int jym = inUvo.getIntValue(KEY_FIELD);
        UniKeyValueObject backUvo = null;
        // Known codes leave backUvo null; any other code, such as 9999, gets an error pack with
        // "9999" and the unknown-interface message.
        switch (jym) {
            case 1101:// 新增用户
                break;
            case 1102:// 修改用户
                break;
            case 1103:// 用户重置密码
                break;
            case 1104:// 删除用户
                break;
            case 1105:// 用户转移部门
                break;
            case 1106:// 用户授予角色
                break;
            case 1107:// 用户回收角色
                break;
            case 1108:// 解冻用户
                break;
            default:
                backUvo = PackUtil.backErrorPack(new StringBuffer().append(jym).toString(),
                        "未知的接口号");
                break;
        }

        // A null result, for example from code 1105, becomes an error pack built from the raw JYM
        // value and the text 测试.
        return backUvo == null ? PackUtil.backErrorPack(inUvo.getValue("JYM"), "测试") : backUvo;
    }
}
