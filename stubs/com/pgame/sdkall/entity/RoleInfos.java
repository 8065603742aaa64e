// Stand-in for the QY platform SDK (com.pgame.sdkall): the role that the game reports.
package com.pgame.sdkall.entity;

public class RoleInfos {
    private int infoType;
    private String roleName;
    private String roleId;
    private String roleLevel;
    private String serverName;
    private String serverId;
    private String createRoleTime;
    private String roleUpLevelTime;
    private String partyName;
    private String vip;
    private String balance;

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setRoleUpLevelTime(String roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Override
    public String toString() {
        return "RoleInfos{infoType=" + infoType + ", roleName=" + roleName + ", roleId=" + roleId
                + ", roleLevel=" + roleLevel + ", serverName=" + serverName + ", serverId=" + serverId
                + ", createRoleTime=" + createRoleTime + ", roleUpLevelTime=" + roleUpLevelTime
                + ", partyName=" + partyName + ", vip=" + vip + ", balance=" + balance + "}";
    }
}
