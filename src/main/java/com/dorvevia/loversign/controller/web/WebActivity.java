/*
 * Shows a web page in a WebView that is built in code and set as the whole content, loading the
 * address that getUrl returns; subclasses override getUrl to show fixed pages.
 */
package com.dorvevia.loversign.controller.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Shows a web page in the app; the title is the page's own.
 */
public class WebActivity extends BaseActivity {
    /**
     * Extra key shared by launch and getUrl, so a launched address is the one that loads.
     */
    private static final String KEY = "URL";

    public static void launch(Context aContext, String aUrl) {
        aContext.startActivity(new Intent(aContext, WebActivity.class).putExtra(KEY, aUrl));
    }

    /**
     * The page to show; subclasses for fixed pages return theirs.
     */
    protected String getUrl() {
        return getIntent().getStringExtra(KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Without a WebViewClient, links followed inside the page would be handed to another app
        // instead of loading in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The activity title follows each page title the view reports.
                setTitle(title);
            }
        });
        setContentView(webView);
        webView.loadUrl(getUrl());
    }
}
