// Stand-in for the QY platform SDK (com.pgame.sdkall): the H5 game's address. The game server is
// not rebuilt; the address points at this machine and already has a query, since the app appends
// "&userId=…".
package com.pgame.sdkall.request;

public class JsonCallBack {
    public static String H5Url = "http://127.0.0.1:8080/index.html?game=qy";
}
