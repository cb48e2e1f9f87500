/*
 * Base for text-only screens: subclasses supply the text through buildText. onCreate builds a
 * padded TextView in code and sets it as the whole content view.
 */
package com.inno.bt.cat;

import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ScreenUtils;

/**
 * A screen of plain text whose web and mail addresses can be tapped.
 */
abstract class TextScreenActivity extends AppCompatActivity {

    protected abstract String buildText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // 24 dp is converted per screen density; at density 2 this gives 48 px on each side.
        int padding = ScreenUtils.dpToPx(this, 24);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(16);
        // The auto-link mask is set before setText, because links are found when the text is set.
        textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        textView.setText(buildText());
        setContentView(textView);
    }
}
