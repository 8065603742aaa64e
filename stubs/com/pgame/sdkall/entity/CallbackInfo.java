// Stand-in for the QY platform SDK (com.pgame.sdkall): the account that a login answers with.
package com.pgame.sdkall.entity;

public class CallbackInfo {
    public String userId;
    public String sign;
    public String timestamp;
    public String platformId;
    public int statusCode;
}
