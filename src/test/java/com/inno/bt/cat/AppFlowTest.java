/*
 * End-to-end screen tests that start the local search site once, launch MainActivity under
 * Robolectric and follow each user action into the activity or dialog it opens. search types a
 * keyword on a new MainActivity, clicks search and builds the MagnetXActivity from the intent that
 * click started. page and rows then pick a result tab and lay out its list so row views exist.
 * Result content comes from the TSV file the site serves, so titles, counts and hashes in the
 * assertions follow that data. One test changes the JVM-wide default locale and restores it in
 * finally.
 */
package com.inno.bt.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.github.me.model.MagnetItem;
import com.magnet.torrent.cat.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

import magnet.search.MagnetEngine;
import searchsite.SearchSite;

/**
 * The app as a user runs it, from the launcher to the link actions, against the stand-in search
 * site.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * Every result test depends on the site answering on port 8090. Only BindException is
     * swallowed, so any other start failure fails the whole class.
     */
    @BeforeClass
    public static void startSite() throws IOException {
        try {
            SearchSite.start(8090, Paths.get("stubs/searchsite/torrents.tsv"));
        } catch (BindException alreadyRunning) {
            // started by an earlier test class in this JVM
        }
    }

    /**
     * Works only when the click really starts an activity. The started intent carries the keyword
     * that MagnetXActivity is built with.
     */
    private static MagnetXActivity search(String keyword) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.edit_query)).setText(keyword);
        main.findViewById(R.id.action).performClick();
        return Robolectric.buildActivity(MagnetXActivity.class, Ui.nextStarted()).setup().get();
    }

    /**
     * Assumes the fragment at position index belongs to tab index. The wait also ends when the
     * page's other watched view is shown, so a page whose list stays empty doesn't block.
     */
    private static View page(MagnetXActivity activity, int index) throws InterruptedException {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        View page = activity.getSupportFragmentManager().getFragments().get(index).getView();
        RecyclerView list = page.findViewById(R.id.e);
        Ui.waitUntil(() -> list.getAdapter().getItemCount() > 0 || page.findViewById(R.id.c).isShown());
        return page;
    }

    /**
     * An unmeasured RecyclerView has no child views. A fixed 480 by 4000 layout makes it bind rows
     * so getChildAt can return them, and repeat calls redo the layout after the data changes.
     */
    private static RecyclerView rows(View page) {
        RecyclerView list = page.findViewById(R.id.e);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void startShowsSearchProAndMoreTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Three tabs on the start screen, the third labelled "更多".
        assertEquals(3, tabs.getTabCount());
        assertEquals("更多", tabs.getTabAt(2).getText());
        assertTrue(main.findViewById(R.id.edit_query).isShown());
    }

    @Test
    public void searchOpensResultsAndBlankInputOnlyWarns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText input = main.findViewById(R.id.edit_query);
        // Input of spaces only counts as empty: the test expects a toast and no started activity.
        input.setText("   ");
        main.findViewById(R.id.action).performClick();
        Ui.latestDialog();
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Ui.nextStarted());

        input.setText(" linux ");
        // The keyboard's search action also starts the search, and the keyword arrives trimmed: "
        // linux " becomes "linux".
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = Ui.nextStarted();
        assertEquals(MagnetXActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("linux", started.getStringExtra("keyword"));
    }

    @Test
    public void hotTagsShowOnlyInChinaAndSearchTheirText() {
        Locale before = Locale.getDefault();
        try {
            MainActivity abroad = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Assumes the JVM's default country isn't CN, so no tag views are added.
            assertEquals(0, ((android.view.ViewGroup) abroad.findViewById(R.id.flowLayout)).getChildCount());

            // Locale.CHINA has country CN, the value RegionUtils.isDomestic compares with. Only
            // after this change does a newly built MainActivity fill the tag layout.
            Locale.setDefault(Locale.CHINA);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View tags = main.findViewById(R.id.flowLayout);
            Ui.tap(tags, "三体");
            assertEquals("三体", Ui.nextStarted().getStringExtra("keyword"));
        } finally {
            // The default locale is JVM-wide, so it must be restored or later tests would build
            // their screens as if in China.
            Locale.setDefault(before);
        }
    }

    @Test
    public void resultsListRowsThenSortLoadMoreAndRefresh() throws Exception {
        MagnetXActivity activity = search("linux");
        // The keyword becomes the result screen's title, and there is one tab per search site, two
        // here.
        assertEquals("linux", activity.getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("猫站", tabs.getTabAt(0).getText());
        assertEquals("列表站", tabs.getTabAt(1).getText());

        View page = page(activity, 0);
        RecyclerView list = rows(page);
        // The first page holds 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> first = Ui.texts(list.getChildAt(0));
        assertEquals("Ubuntu Linux 22.04.3 Desktop amd64 ISO", first.get(0));
        // Heat and size are fixed, while the day may be anything from 20 to 29 and the clock time
        // is open.
        assertTrue(first.get(1), first.get(1).matches("热度：5308  时间：2021-05-2\\d \\d\\d:\\d\\d  大小：4.7 GB"));

        RefreshLayout refresh = page.findViewById(R.id.f);
        // Waits for the refresh layout to be idle before each action, so a sort, load-more or
        // refresh doesn't start during a load that is still running.
        Ui.waitUntil(() -> refresh.getState() == RefreshState.None);
        RadioGroup sorts = page.findViewById(R.id.g);
        assertEquals("默认", ((RadioButton) sorts.getChildAt(0)).getText());
        // Choosing the second sort option must reorder the rows: the first row stops being the
        // Ubuntu entry, and its heat text starts with 9.
        sorts.getChildAt(1).performClick();
        Ui.waitUntil(() -> !Ui.texts(rows(page).getChildAt(0)).get(0).startsWith("Ubuntu"));
        assertTrue(Ui.texts(rows(page).getChildAt(0)).get(1).startsWith("热度：9"));

        Ui.waitUntil(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // Loading more adds a second page of 8 rows, giving 18 in total. A refresh afterwards
        // reloads only the first page, bringing the count back to 10.
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 18 && refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void emptyResultShowsEmptyStateThatOpensHelp() throws Exception {
        MagnetXActivity activity = search("zzzz");
        View page = page(activity, 0);
        View empty = page.findViewById(R.id.c);
        // A keyword with no matches shows the two-line empty-state text, and clicking it opens the
        // help page from the app's assets in the app's web activity.
        assertEquals("[没有内容, 资源太冷清了，换个关键词再试试吧]", Ui.texts(empty).toString());
        empty.performClick();
        Intent help = Ui.nextStarted();
        assertEquals("com.github.me.CommonWebActivity", help.getComponent().getClassName());
        assertEquals("file:///android_asset/network/帮助.html", help.getStringExtra("url"));
    }

    @Test
    public void magnetRowOpensLinkActions() throws Exception {
        MagnetXActivity activity = search("sintel");
        rows(page(activity, 0)).getChildAt(0).performClick();
        Dialog sheet = Ui.latestDialog();
        // The link sheet's texts in order: the title, the magnet link, then the four actions.
        List<String> texts = Ui.texts(sheet.getWindow().getDecorView());
        String magnet = texts.get(1);
        assertTrue(magnet, magnet.startsWith("magnet:?xt=urn:btih:86c4697305844c158418870ae1a28d588c8852b9"));
        assertEquals(List.of("Sintel 2010 1080p Open Movie", magnet, "打开", "极速下载", "复制", "分享"), texts);

        // Copy puts the exact link on the clipboard and shows a toast that repeats it.
        Ui.tap(sheet.getWindow().getDecorView(), "复制");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(magnet, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制 :" + magnet, ShadowToast.getTextOfLatestToast());

        // Each action is tried on a new sheet opened through onResult. Sharing starts a chooser
        // whose wrapped intent carries the link as EXTRA_TEXT.
        activity.onResult("Sintel", magnet);
        Ui.tap(Ui.latestDialog().getWindow().getDecorView(), "分享");
        Intent share = Ui.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(magnet, share.getStringExtra(Intent.EXTRA_TEXT));

        // No app handles magnet links here: the install tip
        activity.onResult("Sintel", magnet);
        Ui.tap(Ui.latestDialog().getWindow().getDecorView(), "打开");
        List<String> tip = Ui.texts(Ui.latestDialog().getWindow().getDecorView());
        assertTrue(tip.toString(), tip.contains("未安装磁力处理软件") && tip.contains("知道了"));

        // No speed-download app is installed: the confirm dialog, whose OK opens the download page
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onResult("Sintel", magnet);
        Ui.tap(Ui.latestDialog().getWindow().getDecorView(), "极速下载");
        AlertDialog confirm = (AlertDialog) Ui.latestDialog();
        assertTrue(Ui.texts(confirm.getWindow().getDecorView()).contains("未找到极速下载软件，是否前往下载？"));
        assertEquals("取消", confirm.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("前往下载", confirm.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://example.com/speeddownload", Ui.nextStarted().getDataString());
    }

    @Test
    public void detailOnlyRowFetchesItsMagnetOrWarns() throws Exception {
        MagnetXActivity activity = search("big buck");
        assertEquals("big buck", activity.getTitle().toString());
        assertTrue(Ui.texts(rows(page(activity, 0)).getChildAt(0)).get(0).startsWith("Big Buck Bunny"));
        // Tab 1 is the second site. Its rows lack a magnet link, so a click first fetches the
        // detail page, and the dialog appears only when that fetch is done.
        RecyclerView list = rows(page(activity, 1));
        assertTrue(Ui.texts(list.getChildAt(0)).get(0).startsWith("Big Buck Bunny"));
        list.getChildAt(0).performClick();
        Ui.waitUntil(() -> Ui.latestDialog() != null && Ui.latestDialog().isShowing());
        List<String> texts = Ui.texts(Ui.latestDialog().getWindow().getDecorView());
        assertTrue(texts.get(0), texts.get(0).startsWith("Big Buck Bunny"));
        // Either of two hashes is accepted, because the site's data yields one of two Big Buck
        // Bunny entries.
        assertTrue(texts.get(1), texts.get(1).matches("magnet:\\?xt=urn:btih:(a0a43269|63c535ee).*"));

        // An item pointing at a detail path with no entry on the site, handed to the second site's
        // rule. The fetch fails, a toast reports it and the item's magnet stays empty.
        MagnetItem missing = new MagnetItem("", "gone", "", "", "");
        missing.detail_root = "/detail/0000";
        activity.onItemFound("gone", missing, MagnetEngine.getInstance().getRules(false).get(1));
        Ui.waitUntil(() -> "获取磁力链接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(missing.magnet != null && missing.magnet.length() > 0);
    }
}
