package com.game.qyGame;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The H5 game's WebView (mir_wv_h5). JavaScript is on, so the game can call the QYSDK bridge.
 */
public class H5GameWebView extends WebView {

    public H5GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
