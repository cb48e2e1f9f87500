/*
 * The static start method packs title and url into the intent as extras. onCreate reads them back,
 * sets the title and loads the url into a WebView built in code, which fills the whole content
 * view.
 */
package com.github.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one page in a WebView under the given title.
 */
public class CommonWebActivity extends AppCompatActivity {

    public static void start(Activity activity, String title, String url) {
        activity.startActivity(new Intent(activity, CommonWebActivity.class)
                .putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        // The "url" key must match the one written in start, or getStringExtra returns null. The
        // WebView keeps its default settings, so JavaScript is off.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
