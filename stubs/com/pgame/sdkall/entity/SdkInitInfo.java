// Stand-in for the QY platform SDK (com.pgame.sdkall): what the SDK is initialised with.
package com.pgame.sdkall.entity;

import android.content.Context;

public class SdkInitInfo {
    private Context mCtx;
    private boolean debugModle;

    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }

    public void setDebugModle(boolean debugModle) {
        this.debugModle = debugModle;
    }

    @Override
    public String toString() {
        return "SdkInitInfo{mCtx=" + mCtx + ", debugModle=" + debugModle + "}";
    }
}
