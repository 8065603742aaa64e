// Stand-in for the QY platform SDK (com.pgame.sdkall): the listener that its answers reach.
package com.pgame.sdkall.listener;

public interface SDKListener {
    void onInit(int code);

    void onLogin(Object callbackInfo, int code);

    void onLogout(int code);

    void onExit(int code);

    void onPay(int code);
}
