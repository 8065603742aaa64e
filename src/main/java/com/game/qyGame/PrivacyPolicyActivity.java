/*
 * Shows one web page full screen with a back button. onCreate inflates the layout, then initView
 * builds a WebView, inserts it into the container and loads MainActivity.pri_url, which the caller
 * must set before starting this activity. onDestroy removes and destroys that WebView.
 */
package com.game.qyGame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.game.qyGame.utils.GameResourceUtil;

public class PrivacyPolicyActivity extends Activity {

    ImageView web_backbtn;
    private WebView web_view;
    private FrameLayout web_view_container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        setContentView(GameResourceUtil.getLayoutId(this,"activity_policy"));
        initView();
    }
    private void initView() {
        web_view_container = findViewById(GameResourceUtil.getId(this,"web_view_container")); //用于添加WebView

        // Built in code with the application context rather than declared in the layout, so
        // onDestroy can detach it from the container before destroying it.
        web_view = new WebView(getApplicationContext());
        web_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // being handed to another app.
        web_view.setWebViewClient(new WebViewClient());
        web_view_container.addView(web_view);
        //加载网页
        web_view.loadUrl(MainActivity.pri_url);

        web_backbtn = findViewById(GameResourceUtil.getId(this,"btn_back"));
        web_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyActivity.this.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除并销毁WebView
        web_view_container.removeAllViews();
        web_view.destroy();
    }

}
