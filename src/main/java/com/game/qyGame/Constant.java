package com.game.qyGame;

/**
 * Addresses of the pages that PrivacyPolicyActivity shows; they ship as the app's assets.
 */
public class Constant {
    public static final String agreement = "file:///android_asset/agreement.html";   // 用户协议
    public static final String privacy = "file:///android_asset/privacy.html";       // 隐私政策
}
