/*
 * FrameLayout holding one WebView that opens links in place. While a navigation listener is set,
 * the state handler polls every 300 ms whether the page can go back or forward and tells the
 * listener, when that changes, whether it can go back (WorkHandler mode 13). A long press on the
 * page goes to the long-click callback (LongClickListener), which asks for the pressed link.
 */
package com.lb.library.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.action.mode.StateListener;
import app.callbacks2.LongClickListener;
import app.task.WorkHandler;

public class SimpleWebView extends FrameLayout {

    public final WebView webView;
    public final Handler stateHandler = new WorkHandler(this, Looper.getMainLooper(), 13);
    public StateListener navigationListener;
    /** Whether back and forward were unavailable at the last poll (1) or not (0); -1 before it. */
    public int backDisabled = -1;
    public int forwardDisabled = -1;
    /** Told of long presses on the page (a ComponentHolder of the screen). */
    public Object callback;

    public SimpleWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setOnLongClickListener(new LongClickListener(1, this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void goBack() {
        webView.goBack();
    }

    public void setOnStackChangedListener(StateListener listener) {
        navigationListener = listener;
        stateHandler.removeMessages(0);
        if (listener != null) {
            backDisabled = -1;
            forwardDisabled = -1;
            stateHandler.sendEmptyMessage(0);
        }
    }

    public void setOnWebLongClickListener(Object callback) {
        this.callback = callback;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void destroy() {
        navigationListener = null;
        callback = null;
        stateHandler.removeCallbacksAndMessages(null);
        removeView(webView);
        webView.destroy();
    }
}
