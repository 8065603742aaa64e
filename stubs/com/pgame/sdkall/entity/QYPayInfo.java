// Stand-in for the QY platform SDK (com.pgame.sdkall): a pay request.
package com.pgame.sdkall.entity;

public class QYPayInfo {
    private String roleId;
    private String roleName;
    private String callBackStr;
    private int money;
    private String noticeUrl;
    private String productName;
    private int rate;
    private String gameGold;
    private String productId;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCallBackStr(String callBackStr) {
        this.callBackStr = callBackStr;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "QYPayInfo{roleId=" + roleId + ", roleName=" + roleName + ", callBackStr=" + callBackStr
                + ", money=" + money + ", noticeUrl=" + noticeUrl + ", productName=" + productName
                + ", rate=" + rate + ", gameGold=" + gameGold + ", productId=" + productId + "}";
    }
}
