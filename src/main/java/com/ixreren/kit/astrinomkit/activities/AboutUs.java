/*
 * Shows the page that pageUrl returns in a WebView with JavaScript enabled. Subclasses override
 * only pageUrl to reuse this screen for other pages.
 */
package com.ixreren.kit.astrinomkit.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ixreren.kit.astrinomkit.R;

/**
 * Shows a page in a web view; this one the About Us page that ships with the app.
 */
public class AboutUs extends AppCompatActivity {
    public WebView webView;

    /**
     * HowToUse, IplCricket and support override this; onCreate calls it once, after the layout is
     * set.
     */
    public String pageUrl() {
        return "file:///android_asset/about_us.html";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
    }
}
