/*
 * Runs the game's launch screen: it shows a login button, an agreement checkbox and a tappable
 * agreement line, starts the QYManager SDK, and after a successful SDK login swaps those controls
 * for a WebView that loads the game URL. onCreate builds the views, registers the QYSDK JavaScript
 * bridge, styles the agreement text, checks the package name, initialises the SDK and attaches the
 * button listener, in that order. The anonymous SDKListener reports back through h5Init and the
 * views, and h5Init then decides what the back key and onRestart do. Lifecycle callbacks are
 * forwarded to QYManager.
 */
package com.game.qyGame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.game.qyGame.utils.GameResourceUtil;
import com.game.qyGame.utils.MyRelativeLayout;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPlatform;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;
import com.pgame.sdkall.request.JsonCallBack;
import com.pgame.sdkall.request.JsonCallBack2;
import com.pgame.sdkall.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainActivity extends AppCompatActivity {
    private WebView mH5GameWebView;   // H5游戏webview
    /**
     * Held from initView until releaseWakeLock; null means no lock is held, which lets acquire and
     * release be called repeatedly without acquiring twice.
     */
    private PowerManager.WakeLock mWakeLock;
    private SharedPreferences.Editor editor;
    /**
     * Set by isPackName when the package name ends with the tested suffix; onCreate and onRestart
     * then make the login button visible.
     */
    private boolean ishuawei=false;
    /**
     * Static flag read by onPause and onResume; only the value 1 makes them post their logging
     * runnable to the WebView.
     */
    public static int isInit =0;
    /**
     * Request code compared in onActivityResult; every result, matching or not, is still passed on
     * to QYManager.
     */
    public static int NETWORK_ACTIVITY_BACK = 9999;

    private Button btn_lg;
    private MyRelativeLayout root_view;
    private CheckBox cb_agreement;
    private TextView tv_showagreement;
    /**
     * Permission names that onRequestPermissionsResult compares against the results for request
     * code 5.
     */
    private String[] denied;
    private boolean isinit_login = true;
    private SharedPreferences sharedPreferences;

    /**
     * Inflates the login layout and finds its views, so it must run before any method that touches
     * btn_lg, cb_agreement, tv_showagreement or root_view. On API 28 and later the window is set
     * to draw under the status bar. The screen is kept on, and the agreement box always starts
     * unchecked, so the player has to tick it on each launch.
     */
    private void initView() {
        Log.e("", "H5GameActivity initView");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        ScreenView(this);
        acquireWakeLock();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Layout and view ids are looked up by name at runtime through GameResourceUtil, so
        // renaming a resource breaks the lookup without any compile error.
        setContentView(GameResourceUtil.getLayoutId(this,"activity_main"));

        root_view = findViewById(GameResourceUtil.getId(this,"root_view"));

        // Pads the root for the system bars so the login controls are not drawn under them despite
        // the fullscreen layout flags.
        root_view.setFitsSystemWindows(true);

        root_view.setBackgroundResource(GameResourceUtil.getDrawableId(this,"login_bg"));
        btn_lg = findViewById(GameResourceUtil.getId(this,"btn_lg"));
        tv_showagreement = findViewById(GameResourceUtil.getId(this,"tv_showagreement"));
        cb_agreement = findViewById(GameResourceUtil.getId(this,"cb_agreement"));

        // The prefs file records the first launch: the stored flag defaults to true, so the first
        // run reads true and then writes false. commit writes synchronously before the views are
        // shown.
        sharedPreferences = getSharedPreferences("cb_agreen", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        isFirst = sharedPreferences.getBoolean(FIRST_CB, true);

        Log.e("isFirst",""+isFirst);
        if (isFirst) {
            editor.putBoolean(FIRST_CB,false);
            editor.commit();//提交
        }
        cb_agreement.setVisibility(View.VISIBLE);
        tv_showagreement.setVisibility(View.VISIBLE);
        btn_lg.setVisibility(View.VISIBLE);
        cb_agreement.setChecked(false);

        Log.e("isFirst",""+!isFirst);
        btn_lg.setEnabled(true);
    }
    /**
     * Must follow initView because the WebView is looked up in the inflated layout. It stays
     * hidden until onLogin reports success.
     */
    private void initWebview() {
        mH5GameWebView = findViewById(GameResourceUtil.getId(this,"mir_wv_h5"));
        mH5GameWebView.setVisibility(View.GONE);
        // 设置JavaScript接口，JS调用App接口是：QYSDK.方法名
        mH5GameWebView.addJavascriptInterface(new QYSDK(), "QYSDK");
    }

    /* 获取唤醒锁，防止CPU休眠 */
    private void acquireWakeLock() {
        // The null check makes repeat calls a no-op, so at most one lock is held by this activity;
        // releaseWakeLock clears the field so a later call can acquire again.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
            mWakeLock.acquire();
        }
    }

    /**
     * Releases only when a lock is held and clears the field, so the same lock is never released
     * twice through this method.
     */
    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("", "H5GameActivity onActivityResult");
        if(requestCode == NETWORK_ACTIVITY_BACK){
        }
        // Forwarded for every request code, including NETWORK_ACTIVITY_BACK, so QYManager sees all
        // results.
        QYManager.getInstace().onActivityResult(this,requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("", "H5GameActivity onConfigurationChanged");
    }

    /**
     * Uses reflection on framework classes. The first block looks up PackageParser$Package's
     * String constructor and makes it accessible. The second fetches the current ActivityThread
     * and sets its mHiddenApiWarningShown field to true, so the framework treats its hidden-API
     * warning dialog as already shown. Each block catches its own exceptions, so where a class or
     * member is absent that step is printed and skipped and onCreate carries on.
     */
    private static void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {

            e.printStackTrace();

        }

    }
    /**
     * Shared with PrivacyPolicyActivity: the agreement link handlers set it just before starting
     * that activity, which loads whatever value it holds when its initView runs.
     */
    static String pri_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        Log.e("", "H5GameActivity onCreate");
        initView();
        closeAndroidPDialog();
        initWebview();
        TextAgreementSet();

        isPackName();
        initSDK();

        if(ishuawei) {
            btn_lg.setVisibility(View.VISIBLE);
        }
        initListener();
    }
    /**
     * Variant for the shorter text, where characters 4 to 8, the policy name, are blue, 16dp and
     * open a locally built ShowDiaLog instead of a separate activity.
     */
    private void T_TextAgreementSet()
    {
        //SpannableString 不可变的字符串
        SpannableString agreementText = new SpannableString("请先同意隐私政策");
        agreementText.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(Color.BLUE), 4, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new AbsoluteSizeSpan(16, true), 0, 0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new AbsoluteSizeSpan(16, true), 4, 8,  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        final ShowDiaLog mDialog = new ShowDiaLog(this);

        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // LayoutParams sizes are in pixels, so the dialog is 864 by 864 pixels whatever the screen
        // density.
        lp.width = 864; //设置宽度
        lp.height = 864; //设置高度
        mDialog.getWindow().setAttributes(lp);
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mDialog.show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, 0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mDialog.show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 4, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_showagreement.setHighlightColor(Color.TRANSPARENT); //点击空白控件背景色为透明色
        tv_showagreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_showagreement.setText(agreementText);
    }
    /**
     * Builds the agreement line so that two ranges act as links. Span ends are exclusive: in the
     * 13-character text, 4 to 8 covers the four characters naming the user agreement and 9 to 13
     * the four naming the privacy policy, skipping the joining character at 8. Each range is blue,
     * 16dp and not underlined. LinkMovementMethod is what lets the ClickableSpans receive taps.
     */
    private void TextAgreementSet()
    {
        //SpannableString 不可变的字符串
        SpannableString agreementText = new SpannableString("请先同意用户协议和隐私政策");
        agreementText.setSpan(new ForegroundColorSpan(Color.BLUE), 4, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(Color.BLUE), 9, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new AbsoluteSizeSpan(16, true), 4, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new AbsoluteSizeSpan(16, true), 9, 13,  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        final ShowDiaLog mDialog = new ShowDiaLog(this);

        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = 864; //设置宽度
        lp.height = 864; //设置高度
        mDialog.getWindow().setAttributes(lp);
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // pri_url has to be set before startActivity, since PrivacyPolicyActivity reads it
                // while creating its view.
                pri_url= Constant.agreement;
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 4, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                pri_url = Constant.privacy;
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 9, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_showagreement.setHighlightColor(Color.TRANSPARENT); //点击空白控件背景色为透明色
        tv_showagreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_showagreement.setText(agreementText);
    }

    /**
     * Login is requested from the SDK only when the agreement box is ticked; otherwise a long
     * toast asks the player to agree and nothing else changes.
     */
    private  void initListener(){
        btn_lg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_agreement.isChecked()){
                    QYManager.getInstace().login();
                }else {
                    Toast.makeText(MainActivity.this, "请同意并勾选按钮", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Reads this app's versionName into a QYPlatform object and sets ishuawei when the package
     * name ends with the tested suffix. NameNotFoundException is caught and only printed, which
     * leaves ishuawei false.
     */
    private void isPackName()
    {
        QYPlatform mQYPlatform = new QYPlatform();
        try {
            String packageName = getPackageName();
            Log.e(packageName,"packageName++++");
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName,0);
            String version = packageInfo.versionName;
            mQYPlatform.curGameVersionName = version;
            if (packageName.endsWith("huawei")){
                ishuawei = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the listener that drives the rest of the flow: onInit sets h5Init, onLogin reveals
     * and loads the game, and onExit finishes the activity. The callbacks touch views, so initView
     * must already have run. Debug mode is switched on for the SDK here.
     */
    private void initSDK(){
        SdkInitInfo sdkInitInfo = new SdkInitInfo();
        sdkInitInfo.setmCtx(this);
        sdkInitInfo.setDebugModle(true);

        SDKListener sdkListener = new SDKListener() {
            //初始化回调
            private String loginParamStr = "";
            @Override
            public void onInit(int code) {

                // Only code 0 counts as success; h5Init then routes the back key through sdkExit
                // and makes onRestart skip its SDK restart call.
                if(code==0){
                    h5Init=true;
                    Log.e("[微端][安卓]init: ","h5初始化完成");
                    System.out.print("[微端][安卓]init: h5初始化完成");
                }else {
                    Log.e(code+"\n初始化失败",""+this.loginParamStr);
                }
            }

            // Keeps the raw login string. It is used only in the init-failure log.
            public void onLoginRsp(String target) {
                this.loginParamStr=target;
                if(!h5Init){
                    Log.d("[微端][安卓]重点", "sdk登录完成，但H5没初始化");
                }
            }

            @Override
            public void onLogin(Object callbackObj, int code) {
                // On code 0 the login controls are hidden, the WebView is shown and the background
                // alpha is set to 0 so the game fills the screen. callbackObj is cast to
                // CallbackInfo only in this branch; on failure it is just logged.
                if(code == 0 ){
                    btn_lg.setVisibility(View.GONE);
                    mH5GameWebView.setVisibility(View.VISIBLE);
                    cb_agreement.setVisibility(View.INVISIBLE);
                    tv_showagreement.setVisibility(View.INVISIBLE);
                    root_view.getBackground().setAlpha(0);

                    CallbackInfo callbackInfo= (CallbackInfo) callbackObj;
                    Log.e(callbackInfo.toString(),"callbackInfo.toString()");
                    String userId = callbackInfo.userId;//  用户id
                    String sign = callbackInfo.sign;    // 签名
                    String timestamp = callbackInfo.timestamp; // 时间戳
                    String platformId = callbackInfo.platformId;//平台id

                    Log.e("pgame","h5Url = "+JsonCallBack2.h5Url);
                    Log.e("pgame", "JsonCallBack.H5Url = "+JsonCallBack.H5Url);
                    // JsonCallBack2.h5Url takes precedence whenever it is not the empty string;
                    // otherwise JsonCallBack.H5Url is used. The login fields are appended with &
                    // and no ?, so the base must already carry a query string for them to be read
                    // as parameters: with a base of B?a=1 and userId 7, the URL starts
                    // B?a=1&userId=7&platformId=.
                    if (!"".equals(JsonCallBack2.h5Url)){
                        String url = JsonCallBack2.h5Url+"&userId="+userId+"&platformId="+platformId+"&&timestamp="+timestamp+"&sign="+sign;
                        Log.e(JsonCallBack2.h5Url,"url+++++++");
                        mH5GameWebView.loadUrl(url);
                        Log.e("pgame","JsonCallBack2 = "+JsonCallBack2.h5Url);
                    }else {
                        String url = JsonCallBack.H5Url+"&userId="+userId+"&platformId="+platformId+"&&timestamp="+timestamp+"&sign="+sign;
                        mH5GameWebView.loadUrl(url);
                        Log.e(JsonCallBack.H5Url,"url+++++++");
                        Log.e("pgame","JsonCallBack = "+JsonCallBack.H5Url);
                    }

                }else {
                    Log.d("callbackInfo\n",callbackObj.toString());
                }

            }

            @Override
            public void onLogout(int code) {
                // Logout is passed back to QYManager only when the SDK reports code 0.
                if(code==0){
                    QYManager.getInstace().logout();
                }
            }

            @Override
            public void onExit(int code) {
                LogUtil.log("exitcode:" + code);
                // Code 0 destroys the SDK and finishes the activity, which leads into onDestroy.
                if(code==0){
                    QYManager.getInstace().sdkDestroy();
                    finish();
                    LogUtil.log("exitcode:退出成功"+code+"Init:"+h5Init);
                }
            }

            @Override
            public void onPay(int code) {
                if(code==0){
                    Log.e(code+"\n支付刷新成功","支付刷新成功");
                }else {
                    Log.e(code+"\n支付刷新失败","支付刷新失败");
                }

            }
        };
        QYManager.getInstace().init(sdkInitInfo, sdkListener);
    }

    /**
     * For request code 5 it walks each name in denied through the returned permissions; the inner
     * break ends the scan for that name at the first refused match. No field is changed, so the
     * lasting effect is the call to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (requestCode==5){
            for (int p=0;p<denied.length;p++){
                String permission = denied[p];
                for ( int j=0;j<permissions.length;j++){
                    String s = permissions[j];
                    if (s.equals(permission)&&grantResults[j]!=PackageManager.PERMISSION_GRANTED){
                        break;
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Tears down the SDK and the WebView, then System.exit(0) ends the whole process rather than
     * only this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("", "H5GameActivity onDestroy");
        QYManager.getInstace().sdkDestroy();
        mH5GameWebView.destroy();

        System.exit(0);
        releaseWakeLock();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("", "H5GameActivity onNewIntent");
        QYManager.getInstace().onNewIntent(this,intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("", "H5GameActivity onPause");
        QYManager.getInstace().onPause(this);
        // Only when isInit is 1 is a runnable posted to the WebView's queue, and it only logs the
        // JavaScript pause call name; the WebView itself is paused below either way.
        if ( isInit == 1 )
        {
            mH5GameWebView.post(new Runnable() {
                public void run() {
                    Log.e("", "javascript:mir_on_pause()");
                }
            });
        }
        mH5GameWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("", "H5GameActivity onResume");
        QYManager.getInstace().onResume(this);
        // Mirrors onPause: the SDK resumes first, the logging runnable is posted only when isInit
        // is 1, and the WebView resumes last.
        if ( isInit == 1 )
        {
            mH5GameWebView.post(new Runnable() {
                public void run() {
                    Log.e("", "javascript:mir_on_resume()");
                }
            });
        }
        mH5GameWebView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("", "H5GameActivity onSaveInstanceState");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("", "H5GameActivity onRestart");
        // Once h5Init is true only the flag is logged. Before that, QYManager.onReStart runs and,
        // for packages with the tested suffix, the login button is made visible again.
        if (h5Init==true){
            Log.e("ccch5Init","h5Init===="+h5Init);
        }else {
            Log.e("ccch5Init","h5Init===="+h5Init);

            QYManager.getInstace().onReStart(this);
            if (ishuawei) {
                btn_lg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("", "H5GameActivity onStart");
        QYManager.getInstace().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("", "H5GameActivity onStop");
        QYManager.getInstace().onStop(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags on each focus gain, for example after the exit dialog is
        // dismissed.
        NavigationBarStatusBar(this,hasFocus);

    }


    /**
     * 隐藏虚拟按键，并且全屏
     */
    public static  void NavigationBarStatusBar(Activity context, boolean hasFocus) {
        // Does nothing when focus is lost or below API 19. IMMERSIVE_STICKY lets a swipe show the
        // bars briefly before they hide again, and the LAYOUT flags keep content laid out as if
        // the bars were absent, so the page does not shift when they appear.
        if (hasFocus&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            context.getWindow().getDecorView().setSystemUiVisibility(//隐藏虚拟按键，并且全屏
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }
    /**
     * The back key is always consumed. Before the SDK reports init success it opens the local exit
     * confirmation; after that it asks QYManager to exit, and in that case the activity finishes
     * when onExit later reports code 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截back按键
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if ( !h5Init ){
                dialog();
            }else {
                if(QYManager.getInstace()!=null && h5Init) {
                    QYManager.getInstace().sdkExit();
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirm finishes the activity and ends the process with System.exit followed by killProcess;
     * cancel only dismisses, leaving the app running.
     */
    protected void dialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                        try {
                            finish();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } catch (Exception e) {
                            Log.i("error", e.getMessage());
                        }
                    }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
        });
        builder.create().show();
    }


    /**
     * Written by onInit on success; read by onKeyDown, onRestart and onExit's log. Starts false
     * for each new activity instance.
     */
    public boolean h5Init=false;//H5是否初始化了


    private void ScreenView(@NonNull final Activity activity) {

    }

    /**
     * Static so QYSDK.switchUser can reach it without an activity reference; it only forwards to
     * QYManager.
     */
    public static void sdkswitch(){
        QYManager.getInstace().sdkSwitchUser();
    }
    /**
     * True only on the first launch recorded in the prefs file; initView reads and logs it.
     */
    public boolean isFirst;
    /**
     * Key under which the first-launch flag is stored in the prefs file that initView opens.
     */
    public final String FIRST_CB = "first_cb";
}
