/*
 * Builds the about text: the app name, then the version name with the version code in parentheses,
 * a one-line description and the download address, which TextScreenActivity makes tappable.
 */
package com.inno.bt.cat;

import com.magnet.torrent.cat.R;

import app.config.AppConfig;
import app.util.AppInfo;

public class AboutActivity extends TextScreenActivity {

    @Override
    protected String buildText() {
        AppConfig config = AppConfig.getInstance();
        return getString(R.string.app_name) + " " + AppInfo.getVersionName(this) + "(" + config.getVersionCode() + ")\n\n"
                + "磁力链接搜索工具，结果来自各搜索引擎。\n\n下载最新版本：" + config.getDownloadUrl();
    }
}
