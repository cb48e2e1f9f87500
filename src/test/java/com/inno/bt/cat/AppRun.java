/*
 * Not a check but a runner: it performs one search through the real screens and prints what each
 * result tab shows, for a person to read. It starts the site without catching BindException, so it
 * fails if port 8090 is already in use.
 */
package com.inno.bt.cat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.magnet.torrent.cat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import searchsite.SearchSite;

/**
 * The start: runs the app under Robolectric against the stand-in search site, searches for the
 * keyword given as -Dkeyword and prints what the result screen shows.
 * mvn -q test -Dtest=AppRun -Dkeyword=linux
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        SearchSite.start(8090, Paths.get("stubs/searchsite/torrents.tsv"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.edit_query)).setText(System.getProperty("keyword", "linux"));
        main.findViewById(R.id.action).performClick();

        ActivityController<MagnetXActivity> results = Robolectric.buildActivity(MagnetXActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        MagnetXActivity activity = results.get();
        System.out.println("== " + activity.getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int t = 0; t < tabs.getTabCount(); t++) {
            tabs.getTabAt(t).select();
            // Waiting is time-based, not tied to the page's state, so slow responses can print
            // before the rows arrive.
            waitForPage(activity);
            View page = activity.getSupportFragmentManager().getFragments().get(t).getView();
            System.out.println("-- " + tabs.getTabAt(t).getText());
            print(page);
        }
    }

    private static void waitForPage(MagnetXActivity activity) throws InterruptedException {
        // Thirty rounds of idling the main looper 500 ms ahead plus a 100 ms real sleep, so about
        // three seconds of wall time per tab for network replies to land.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    private static void print(View view) {
        // A RecyclerView is also a ViewGroup, so its row count is printed first and its bound rows
        // are then walked like any other children.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            System.out.println("   rows: " + list.getAdapter().getItemCount());
        }
        // Only visible TextViews with text are printed, so hidden empty-state text and blank
        // labels stay out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
