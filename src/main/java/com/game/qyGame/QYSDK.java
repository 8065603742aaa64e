/*
 * Bridges page script and the QYManager SDK: MainActivity registers an instance on its WebView
 * under the name QYSDK, and each @JavascriptInterface method here becomes callable from the page.
 * reqPay and reqUpInfo parse a JSON string into QYPayInfo or RoleInfos and hand it to QYManager,
 * while login, logout and switchUser forward directly. These calls arrive on the WebView's
 * JavaScript bridge thread, not the UI thread. A static instance with getInstance and the callJs
 * helpers sit alongside.
 */
package com.game.qyGame;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;

import java.util.Map;

import org.json.JSONObject;

public class QYSDK {
    /**
     * Created lazily by getInstance; it is a separate object from the one MainActivity creates
     * with new.
     */
    private static QYSDK instance;
    public static String mCurrentPhotoPath;
    private Context context;
    private H5GameWebView h5GameWebView;

    private void callJs(String function) {
        Log.e("javascript:" + function + "()", "localStringBuilder.toString()");
    }

    /**
     * Inlines the map's toString inside single quotes, so a map printing as {a=1} yields
     * javascript:fn('{a=1}').
     */
    private void callJs(String function, Map params) {
        h5GameWebView.loadUrl("javascript:" + function + "('" + params + "')");
        Log.e("javascript:" + function + "('" + params + "')", "localStringBuilder.toString()");
    }

    /**
     * Creates the shared instance on the first call and overwrites its context on every call, so
     * the most recent caller's context wins.
     */
    public static QYSDK getInstance(Context context, H5GameWebView h5GameWebView) {
        //单例
        if (instance == null) {
            instance = new QYSDK();
        }
        instance.context = context;
        return instance;
    }


    /**
     * Every key is required: getString and getInt throw on a missing key, the catch prints the
     * error, and no payment starts. money and rate must be readable as ints, for example
     * "money":600 and "rate":10; the rest are read as strings.
     */
    @JavascriptInterface
    public void reqPay(String jsonObject) {
        Log.e("pgame", "data = " + jsonObject);

        try {

            JSONObject json = new JSONObject(jsonObject);
            String roleId = json.getString("roleId");
            String roleName = json.getString("roleName");
            String callBackStr = json.getString("callBackStr");
            int money = json.getInt("money");
            String productName = json.getString("productName");
            int rate = json.getInt("rate");
            String gameGold = json.getString("gameGold");
            String noticeUrl = json.getString("noticeUrl");
            String productId = json.getString("productId");
            Log.e("支付",jsonObject);
            QYPayInfo qyPayInfo = new QYPayInfo();
            qyPayInfo.setRoleId(roleId);
            qyPayInfo.setRoleName(roleName);
            qyPayInfo.setCallBackStr(callBackStr);
            qyPayInfo.setMoney(money);
            qyPayInfo.setNoticeUrl(noticeUrl);
            qyPayInfo.setProductName(productName);
            qyPayInfo.setRate(rate);
            qyPayInfo.setGameGold(gameGold);
            qyPayInfo.setProductId(productId);

            QYManager.getInstace().pay(qyPayInfo);

            System.out.print("222222--"+qyPayInfo);
            Log.d("QYSDK支付: ",qyPayInfo.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires all eleven keys; infoType is read as an int and the rest as strings. A missing key,
     * or an infoType that cannot be read as an int, throws before sdkRoleInfo is called, so the
     * SDK receives either the full record or nothing.
     */
    @JavascriptInterface
    public void reqUpInfo(String jsonObject) {
        try {
            JSONObject json = new JSONObject(jsonObject);
            String mRoleName = json.getString("roleName");
            String mRoleId = json.getString("roleId");
            String mRoleLevel = json.getString("roleLevel");
            String mServerName = json.getString("serverName");
            String mServerId = json.getString("serverId");
            String mCreateRoleTime = json.getString("createRoleTime");
            String mRoleUpLevelTime = json.getString("roleUpLevelTime");
            String mPartyName = json.getString("partyName");
            String mVip = json.getString("vip");
            String mBalance = json.getString("balance");
            int mInfoType = json.getInt("infoType");

            RoleInfos mRoleInfos = new RoleInfos();
            mRoleInfos.setInfoType(mInfoType);
            mRoleInfos.setRoleName(mRoleName);
            mRoleInfos.setRoleId(mRoleId);
            mRoleInfos.setRoleLevel(mRoleLevel);
            mRoleInfos.setServerName(mServerName);
            mRoleInfos.setServerId(mServerId);
            mRoleInfos.setCreateRoleTime(mCreateRoleTime);
            mRoleInfos.setRoleUpLevelTime(mRoleUpLevelTime);
            mRoleInfos.setPartyName(mPartyName);
            mRoleInfos.setVip(mVip);
            mRoleInfos.setBalance(mBalance);

            Log.d("QYSDK", mRoleInfos.toString());
            QYManager.getInstace().sdkRoleInfo(mRoleInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @JavascriptInterface
    public void logout() {
        QYManager.getInstace().logout();
        Log.e("QYSDK","22222222222222");
    }


    @JavascriptInterface
    public void login(){
        QYManager.getInstace().login();
    }

    /**
     * Goes through the static MainActivity.sdkswitch because this object holds no activity
     * reference.
     */
    @JavascriptInterface
    public void switchUser(){
        MainActivity.sdkswitch();
    }
}
