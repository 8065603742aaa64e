/*
 * Robolectric tests that start MainActivity and drive it the way a user and the page's JavaScript
 * would: the login screen with its agreement check box and links, sign-in answers that load the
 * game URL, the QYSDK bridge, the back key and lifecycle forwarding. Views are found by resource
 * name, and loaded URLs are read from the WebView shadow. Calls into the SDK are recognised from
 * Log entries under the tag LogUtil. Most steps call idle() after an action, because what the
 * action posts to the main looper only runs then. JsonCallBack2.h5Url and the JVM's security
 * manager are shared between tests, and tearDown resets both.
 */
package com.game.qyGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.game.qyGame.utils.GameResourceUtil;
import com.game.qyGame.utils.MyRelativeLayout;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.listener.SDKListener;
import com.pgame.sdkall.request.JsonCallBack;
import com.pgame.sdkall.request.JsonCallBack2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * money and rate are JSON numbers and the rest are strings;
     * jsPayReachesTheSdkAndItsAnswerIsLogged expects each value back in the logged QYPayInfo text,
     * so a change here must be matched there.
     */
    private static final String PAY = "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"callBackStr\":\"cb\",\"money\":6,"
            + "\"productName\":\"gold\",\"rate\":10,\"gameGold\":\"60\",\"noticeUrl\":\"http://127.0.0.1/n\",\"productId\":\"p1\"}";
    /**
     * roleLevel is a JSON number yet is expected back as 12 in the RoleInfos text; infoType must
     * stay numeric, since jsRoleInfoReachesTheSdk uses a string infoType as the case that sends
     * nothing.
     */
    private static final String ROLE = "{\"roleName\":\"hero\",\"roleId\":\"r1\",\"roleLevel\":12,\"serverName\":\"s1\","
            + "\"serverId\":\"1\",\"createRoleTime\":\"100\",\"roleUpLevelTime\":\"200\",\"partyName\":\"p\",\"vip\":\"3\","
            + "\"balance\":\"50\",\"infoType\":2}";

    /**
     * Status that System.exit was called with, stored by the security manager from trapExit; it is
     * an instance field, so it starts null in each test.
     */
    private Integer exitStatus;

    /**
     * Without these resets a later test would run under the exit-trapping security manager, or
     * would build its game URL on another test's address.
     */
    @After
    public void tearDown() {
        System.setSecurityManager(null);
        JsonCallBack2.h5Url = "";
    }

    /**
     * The last line launches a second activity in the same test: the first launch stored first_cb
     * as false in the cb_agreen preferences, so the second one must report isFirst false.
     */
    @Test
    public void launchShowsLoginScreen() {
        MainActivity activity = launch().get();

        View root = find(activity, "root_view");
        assertTrue(root instanceof MyRelativeLayout);
        assertEquals(GameResourceUtil.getDrawableId(activity, "login_bg"), shadowOf(root.getBackground()).getCreatedFromResId());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(((CheckBox) find(activity, "cb_agreement")).isChecked());
        TextView text = find(activity, "tv_showagreement");
        Spanned spanned = (Spanned) text.getText();
        assertEquals("请先同意用户协议和隐私政策", spanned.toString());
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("用户协议", linkText(spanned, links[0]));
        assertEquals("隐私政策", linkText(spanned, links[1]));
        Button login = find(activity, "btn_lg");
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals("登录", login.getText().toString());
        assertEquals(View.GONE, find(activity, "mir_wv_h5").getVisibility());
        assertTrue(activity.h5Init);
        assertTrue(activity.isFirst);
        assertFalse(activity.getSharedPreferences("cb_agreen", Context.MODE_PRIVATE).getBoolean("first_cb", true));
        assertFalse(launch().get().isFirst);
    }

    /**
     * An unticked box must only give a toast and never reach the SDK; idle() runs what the click
     * posted before the toast and the log are checked.
     */
    @Test
    public void loginNeedsTheAgreementTicked() {
        MainActivity activity = launch().get();
        Button login = find(activity, "btn_lg");

        login.performClick();
        idle();
        assertEquals("请同意并勾选按钮", ShadowToast.getTextOfLatestToast());
        assertFalse(sdkCalled("login"));

        ((CheckBox) find(activity, "cb_agreement")).setChecked(true);
        login.performClick();
        idle();
        assertTrue(sdkCalled("login"));
    }

    /**
     * After a code-0 login the widgets are hidden rather than removed (INVISIBLE keeps their
     * space) and the root background is made fully transparent behind the WebView.
     */
    @Test
    public void loginCodeZeroEntersTheGame() {
        MainActivity activity = loggedIn();

        assertEquals(View.GONE, find(activity, "btn_lg").getVisibility());
        assertEquals(View.INVISIBLE, find(activity, "cb_agreement").getVisibility());
        assertEquals(View.INVISIBLE, find(activity, "tv_showagreement").getVisibility());
        assertEquals(View.VISIBLE, find(activity, "mir_wv_h5").getVisibility());
        assertEquals(0, find(activity, "root_view").getBackground().getAlpha());
        // Expected shape: base address, userId, platformId, an empty parameter (the double &&), a
        // timestamp of digits and a 32-digit lowercase hex sign; Pattern.quote keeps the base
        // URL's ? and . literal.
        assertTrue(gameUrl(activity).matches(Pattern.quote(JsonCallBack.H5Url)
                + "&userId=[^&]+&platformId=[^&]+&&timestamp=\\d+&sign=[0-9a-f]{32}"));
    }

    /**
     * onLogin is called directly and synchronously, so no idle() is needed; throws Exception
     * covers the reflection in listener().
     */
    @Test
    public void loginAnswersChooseTheAddressOrLeaveTheScreen() throws Exception {
        // A non-empty JsonCallBack2.h5Url must replace JsonCallBack.H5Url as the base of the game
        // URL.
        JsonCallBack2.h5Url = "http://127.0.0.1:8080/other.html?a=1";
        assertTrue(gameUrl(loggedIn()).startsWith(JsonCallBack2.h5Url + "&userId="));

        MainActivity activity = launch().get();
        // A code of 1 must leave the login screen as it was, with nothing loaded into the WebView.
        listener().onLogin(new CallbackInfo(), 1);
        assertEquals(View.VISIBLE, find(activity, "btn_lg").getVisibility());
        assertEquals(View.GONE, find(activity, "mir_wv_h5").getVisibility());
        assertNull(shadowOf((WebView) find(activity, "mir_wv_h5")).getLastLoadedUrl());
    }

    /**
     * Each link must start PrivacyPolicyActivity; the captured intent is replayed through
     * Robolectric so that the page's first WebView child can be checked against the matching
     * Constant address, and btn_back must finish the page.
     */
    @Test
    public void agreementLinksOpenTheirPagesAndBackCloses() {
        MainActivity activity = launch().get();
        TextView text = find(activity, "tv_showagreement");
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        String[] pages = {Constant.agreement, Constant.privacy};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
            PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
            ViewGroup container = find(page, "web_view_container");
            assertEquals(pages[i], shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
            find(page, "btn_back").performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void jsPayReachesTheSdkAndItsAnswerIsLogged() {
        QYSDK bridge = bridge(launch().get());

        // Renaming the productId key leaves that field out, and then no pay call may be made at
        // all.
        bridge.reqPay(PAY.replace("\"productId\":\"p1\"", "\"other\":\"p1\""));
        idle();
        assertFalse(sdkCalled("pay"));

        bridge.reqPay(PAY);
        idle();
        assertTrue(sdkCalled("pay QYPayInfo{roleId=r1, roleName=hero, callBackStr=cb, money=6, "
                + "noticeUrl=http://127.0.0.1/n, productName=gold, rate=10, gameGold=60, productId=p1}"));
        // idle() above lets the answer to the pay call run, and that answer must lead to this log
        // message.
        assertTrue(logged("支付刷新失败"));
    }

    /**
     * No idle() here, so reqUpInfo must reach the SDK synchronously on the calling thread.
     */
    @Test
    public void jsRoleInfoReachesTheSdk() {
        QYSDK bridge = bridge(launch().get());

        // infoType given as the string "two" must make the bridge send nothing.
        bridge.reqUpInfo(ROLE.replace("\"infoType\":2", "\"infoType\":\"two\""));
        assertFalse(sdkCalled("role"));

        bridge.reqUpInfo(ROLE);
        assertTrue(sdkCalled("role RoleInfos{infoType=2, roleName=hero, roleId=r1, roleLevel=12, serverName=s1, "
                + "serverId=1, createRoleTime=100, roleUpLevelTime=200, partyName=p, vip=3, balance=50}"));
    }

    @Test
    public void jsAccountCallsGoThroughTheSdk() {
        MainActivity activity = launch().get();
        QYSDK bridge = bridge(activity);

        bridge.login();
        idle();
        String first = gameUrl(activity);
        assertTrue(first.startsWith(JsonCallBack.H5Url + "&userId="));

        // WebView calls the bridge on its own thread, which has a Looper but is not the main one.
        HandlerThread js = new HandlerThread("JavaBridge");
        js.start();
        new Handler(js.getLooper()).post(bridge::switchUser);
        // Idling the thread's looper runs switchUser there before quit(); the main-looper idle()
        // then runs whatever switchUser posted to the UI thread, such as loading the new URL.
        shadowOf(js.getLooper()).idle();
        js.quit();
        idle();
        // Comparing only userId avoids the timestamp and sign, which may differ between two loads
        // of the same user anyway.
        assertNotEquals(userId(first), userId(gameUrl(activity)));

        bridge.logout();
        assertTrue(sdkCalled("logout"));
    }

    /**
     * The dialog path applies while h5Init is false: cancel keeps the activity, and confirm
     * finishes it and calls System.exit(0). A fresh launch has h5Init true, and then back goes
     * through the SDK's exit and destroy.
     */
    @Test
    public void backKeyAsksBeforeInitAndExitsThroughTheSdkAfter() {
        trapExit();
        MainActivity activity = launch().get();
        activity.h5Init = false;

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // dialog() is called directly for a second dialog, because the negative button has already
        // dismissed the first.
        activity.dialog();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // exitStatus 0 shows that System.exit(0) was reached and stopped by the trap.
        assertEquals(Integer.valueOf(0), exitStatus);

        MainActivity inGame = launch().get();
        inGame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(sdkCalled("exit"));
        assertTrue(sdkCalled("destroy"));
        assertTrue(inGame.isFinishing());
    }

    /**
     * The first restart happens while h5Init is still true from launch and must not be forwarded
     * as onReStart; once h5Init is false, every listed callback must reach the SDK.
     */
    @Test
    public void lifecycleAndSdkAnswersAreHandedOn() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        controller.pause().stop().restart();
        assertFalse(sdkCalled("onReStart"));
        activity.h5Init = false;
        controller.stop().restart().newIntent(new Intent());
        // Called directly with NETWORK_ACTIVITY_BACK, since no activity was started for a result.
        activity.onActivityResult(MainActivity.NETWORK_ACTIVITY_BACK, Activity.RESULT_OK, null);
        for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onReStart", "onNewIntent", "onActivityResult"}) {
            assertTrue(call, sdkCalled(call));
        }

        listener().onLogout(1);
        assertFalse(sdkCalled("logout"));
        // Only code 0 may turn into an SDK logout; code 1 just before must not.
        listener().onLogout(0);
        assertTrue(sdkCalled("logout"));

        // The flags are cleared first, so the assertion proves that regaining focus sets immersive
        // sticky again.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    /**
     * setup() takes the activity through create, start, resume and visible; idle() then runs the
     * work posted during startup, before any test looks.
     */
    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Callers expect the game URL to be loaded once this returns, which needs the idle() after the
     * click.
     */
    private static MainActivity loggedIn() {
        MainActivity activity = launch().get();
        ((CheckBox) find(activity, "cb_agreement")).setChecked(true);
        find(activity, "btn_lg").performClick();
        idle();
        return activity;
    }

    /**
     * Runs the tasks now queued on the main looper, so the effects of posted work are visible to
     * the assertions that follow.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Activity activity, String name) {
        return (T) activity.findViewById(GameResourceUtil.getId(activity, name));
    }

    private static QYSDK bridge(MainActivity activity) {
        // The object registered on the game WebView under the JavaScript name QYSDK, which is what
        // page scripts would call.
        return (QYSDK) shadowOf((WebView) find(activity, "mir_wv_h5")).getJavascriptInterface("QYSDK");
    }

    private static String gameUrl(MainActivity activity) {
        // Null while nothing has been loaded, which is what the failed-login case checks for.
        return shadowOf((WebView) find(activity, "mir_wv_h5")).getLastLoadedUrl();
    }

    private static String userId(String url) {
        // For "x?a=1&userId=u7&platformId=1" the whole string is replaced by group 1, giving "u7";
        // a URL with no "&userId=…&" comes back unchanged.
        return url.replaceAll(".*&userId=([^&]+)&.*", "$1");
    }

    private static String linkText(Spanned text, Object span) {
        // The text between the span's start and end offsets, i.e. the words that the link covers.
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    private static SDKListener listener() throws Exception {
        // Reads the private field listener of the QYManager instance by reflection, so a test can
        // hand SDK answers to the activity directly; throws if the field is absent.
        Field field = QYManager.class.getDeclaredField("listener");
        field.setAccessible(true);
        return (SDKListener) field.get(QYManager.getInstace());
    }

    /** The SDK stand-in logs each call it takes under the tag LogUtil. */
    private static boolean sdkCalled(String call) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtil")) {
            // Matches the bare name or the name followed by a space and details, so "pay" matches
            // "pay QYPayInfo{…}" but not "payment"; a full line given as call must match exactly.
            if (item.msg.equals(call) || item.msg.startsWith(call + " ")) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(String msg) {
        // Unlike sdkCalled this searches every tag and accepts only an exact message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    /** MainActivity ends the process with System.exit(0); the test JVM must live on. */
    @SuppressWarnings("removal")
    private void trapExit() {
        // checkExit stores the status and throws, so the JVM keeps running; checkPermission is
        // empty so that every other check passes, including the one tearDown's
        // setSecurityManager(null) goes through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }
}
