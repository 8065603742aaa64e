// Stand-in for the QY platform SDK (com.pgame.sdkall), a sign-in and billing service that is not
// rebuilt here: it signs in local guest accounts, answers every payment as unpaid and logs the rest.
package com.pgame.sdkall;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;
import com.pgame.sdkall.utils.LogUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.function.Consumer;

public class QYManager {
    private static final QYManager instance = new QYManager();
    private static final String PLATFORM_ID = "1";
    private static final int PAY_UNPAID = 1;

    private SDKListener listener;
    private String userId;
    private int guests;

    public static QYManager getInstace() {
        return instance;
    }

    public void init(SdkInitInfo sdkInitInfo, SDKListener sdkListener) {
        listener = sdkListener;
        LogUtil.log("init " + sdkInitInfo);
        answer(l -> l.onInit(0));
    }

    public synchronized void login() {
        if (userId == null) {
            userId = "guest" + (++guests);
        }
        signIn();
    }

    public synchronized void sdkSwitchUser() {
        userId = "guest" + (++guests);
        signIn();
    }

    public synchronized void logout() {
        LogUtil.log("logout " + userId);
        userId = null;
    }

    private void signIn() {
        CallbackInfo info = new CallbackInfo();
        info.userId = userId;
        info.platformId = PLATFORM_ID;
        info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        info.sign = md5(info.userId + info.platformId + info.timestamp);
        info.statusCode = 0;
        LogUtil.log("login " + userId);
        answer(l -> l.onLogin(info, 0));
    }

    /** Billing is not rebuilt: every payment is answered unpaid. */
    public void pay(QYPayInfo payInfo) {
        LogUtil.log("pay " + payInfo);
        answer(l -> l.onPay(PAY_UNPAID));
    }

    public void sdkRoleInfo(RoleInfos roleInfos) {
        LogUtil.log("role " + roleInfos);
    }

    public void sdkExit() {
        LogUtil.log("exit");
        answer(l -> l.onExit(0));
    }

    public void sdkDestroy() {
        LogUtil.log("destroy");
        listener = null;
    }

    public void onStart(Activity activity) {
        LogUtil.log("onStart");
    }

    public void onResume(Activity activity) {
        LogUtil.log("onResume");
    }

    public void onPause(Activity activity) {
        LogUtil.log("onPause");
    }

    public void onStop(Activity activity) {
        LogUtil.log("onStop");
    }

    public void onReStart(Activity activity) {
        LogUtil.log("onReStart");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.log("onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.log("onActivityResult " + requestCode + " " + resultCode);
    }

    /** Answers reach the listener on the main thread, whichever thread called. */
    private void answer(Consumer<SDKListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
