/*
 * The launcher screen: onCreate starts analytics, then pages the search, pro and more fragments
 * under tabs. The public shareApp and checkLatestVersion both use AppConfig's download address,
 * one inside shared text and the other opened as a url.
 */
package com.inno.bt.cat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.magnet.torrent.cat.R;

import java.util.Arrays;

import app.common.AppUtils;
import app.config.AppConfig;
import app.fragment.MoreFragment;
import app.fragment.ProFragment;
import app.fragment.SearchFragment;
import app.share.ExternalAppLauncher;
import app.support.AnalyticsInitializer;

/**
 * The launcher: search, pro and more tabs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics is initialised at the start of every onCreate, including when the activity is
        // recreated after rotation.
        AnalyticsInitializer.initAnalytics(this);
        setContentView(R.layout.activity_tabs);

        ViewPager pager = findViewById(R.id.pager);
        // With three pages, an offscreen limit of 2 keeps every page alive from any position, so
        // switching tabs never destroys and rebuilds a fragment.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(new SearchFragment(), new ProFragment(), new MoreFragment()),
                Arrays.asList("搜索", "高级版", "更多")));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    public void shareApp() {
        // The shared text is the app name, a space, then the download url.
        AppUtils.shareText(this, getString(R.string.app_name) + " " + AppConfig.getInstance().getDownloadUrl());
    }

    public void checkLatestVersion() {
        ExternalAppLauncher.openUrl(this, AppConfig.getInstance().getDownloadUrl());
    }
}
