/*
 * Shows the results of one keyword search across engines: onCreate builds a MagnetFragment for
 * each rule MagnetEngine returns and lays them out in a scrollable tab strip. As a MagnetCallback,
 * onResult opens the speed-download action sheet for a ready link. onItemFound first resolves the
 * link with a MagnetDetailTask, then shows a failure toast or passes the link to onResult.
 */
package com.inno.bt.cat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.me.model.MagnetItem;
import com.github.me.model.RuleBean;
import com.google.android.material.tabs.TabLayout;
import com.magnet.torrent.cat.R;

import java.util.ArrayList;
import java.util.List;

import app.share.SpeedDownloadLinkActionSheet;
import magnet.search.MagnetCallback;
import magnet.search.MagnetDetailTask;
import magnet.search.MagnetEngine;
import magnet.search.MagnetFragment;
import proxy.ProxySettings;

/**
 * The results of one keyword: a page per search engine rule, and the link actions for a chosen row.
 */
public class MagnetXActivity extends AppCompatActivity implements MagnetCallback {

    public static void openSearch(Activity activity, String keyword) {
        activity.startActivity(new Intent(activity, MagnetXActivity.class).putExtra("keyword", keyword));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyword = getIntent().getStringExtra("keyword");
        setTitle(keyword);
        setContentView(R.layout.activity_tabs);

        MagnetEngine engine = MagnetEngine.getInstance();
        engine.init(this);
        List<Fragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // The stored proxy preference is read only here, so changing it affects only screens
        // created afterwards.
        for (RuleBean rule : engine.getRules(ProxySettings.isEnabled(this))) {
            // The keyword is URL-encoded once before each fragment gets it; for example "a b"
            // becomes "a%20b".
            pages.add(MagnetFragment.newInstance(Uri.encode(keyword), rule));
            titles.add(rule.getName());
        }
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager(), pages, titles));
        TabLayout tabs = findViewById(R.id.tabs);
        // Scrollable mode keeps each engine tab at its own width when there are more rules than
        // fit across the screen.
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setupWithViewPager(pager);
    }

    @Override
    public void onResult(String title, String magnet) {
        new SpeedDownloadLinkActionSheet(this).showActionSheet(magnet, title);
    }

    @Override
    public void onItemFound(final String title, MagnetItem item, RuleBean rule) {
        // title is final so the anonymous task can still use it when the lookup finishes.
        new MagnetDetailTask(rule, item) {
            @Override
            protected void onPostExecute(String magnet) {
                // isEmpty is true for both null and "", so either kind of failed lookup shows the
                // toast.
                if (TextUtils.isEmpty(magnet)) {
                    Toast.makeText(MagnetXActivity.this, "获取磁力链接失败", Toast.LENGTH_SHORT).show();
                } else {
                    onResult(title, magnet);
                }
            }
        }.execute();
    }
}
