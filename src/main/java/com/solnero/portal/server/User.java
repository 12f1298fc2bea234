/*
 * Plain holder for one logged-in user: filled by the 1002 handler of PortalServiceBus, stored in
 * its login map and read back by the 1003 handler.
 */
package com.solnero.portal.server;

public class User {
    /**
     * All fields start as empty strings, so a getter returns "" until its setter runs; setters
     * store any value, null included.
     */
    private String userId = ""; //唯一标识
    /**
     * Returned to callers under the UserId key by the 1003 handler.
     */
    private String userEnName = "";  //登录ID
    private String userCnName = ""; //中文
    private String deptId = ""; //所在部门ID
    private String wxh = ""; //业务号
    private String startTime = "";

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserEnName() {
        return userEnName;
    }

    public void setUserEnName(String userEnName) {
        this.userEnName = userEnName;
    }

    public String getUserCnName() {
        return userCnName;
    }

    public void setUserCnName(String userCnName) {
        this.userCnName = userCnName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getWxh() {
        return wxh;
    }

    public void setWxh(String wxh) {
        this.wxh = wxh;
    }
}
