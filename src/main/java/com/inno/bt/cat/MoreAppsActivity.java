/*
 * Shows the speed-download fallback address as a single tappable line.
 */
package com.inno.bt.cat;

import app.config.AppConfig;

public class MoreAppsActivity extends TextScreenActivity {

    @Override
    protected String buildText() {
        AppConfig config = AppConfig.getInstance();
        return "极速下载：" + config.getFallbackUrl();
    }
}
