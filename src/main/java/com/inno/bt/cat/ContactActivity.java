/*
 * Shows the public account name and the feedback email from AppConfig; the email becomes a
 * tappable mail link.
 */
package com.inno.bt.cat;

import app.config.AppConfig;

public class ContactActivity extends TextScreenActivity {

    @Override
    protected String buildText() {
        AppConfig config = AppConfig.getInstance();
        return "公众号：" + config.getPublicAccount() + "\n\n邮箱：" + config.getFeedbackEmail();
    }
}
