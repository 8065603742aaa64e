// Stand-in for the QY platform SDK (com.pgame.sdkall): a second game address, which the app
// prefers when it is not empty. Empty unless set.
package com.pgame.sdkall.request;

public class JsonCallBack2 {
    public static String h5Url = "";
}
