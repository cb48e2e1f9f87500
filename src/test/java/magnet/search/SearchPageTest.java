/*
 * Drives SortController, LazyFragment and MagnetFragment inside a FragmentActivity built for each
 * test. show() adds a fragment synchronously, so its view exists when it returns. The result-page
 * tests then trigger loads through the RefreshLayout and wait on what the page shows (its texts,
 * item count, refresh state or toast) before checking the paths the MockWebServer recorded.
 */
package magnet.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.me.R;
import com.github.me.model.OrderBean;
import com.github.me.model.RuleBean;
import com.google.gson.Gson;
import com.inno.bt.cat.Ui;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * One engine's result page: its sort buttons, when it loads, and how each outcome shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {
    /**
     * setup() takes the activity to resumed, so fragments added to android.R.id.content create
     * their views at once.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private Fragment show(Fragment fragment, boolean visible) {
        // The hint is set before the add, so the fragment already knows whether it is visible when
        // its view is created.
        fragment.setUserVisibleHint(visible);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Row i is named rowi and links to magnet:?xt=i; rows(0) is an empty list page.
     */
    private static String rows(int n) {
        StringBuilder html = new StringBuilder("<ul>");
        for (int i = 0; i < n; i++) html.append("<li><b>row").append(i).append("</b><a href='magnet:?xt=").append(i).append("'>m</a></li>");
        return html.append("</ul>").toString();
    }

    @Test
    public void sortButtonsFollowThePathsAndNotifyOnlyOnANewValue() {
        RadioGroup single = new RadioGroup(host);
        SortController preset = new SortController(single, new Gson().fromJson("{'preset':'/p'}", OrderBean.class));
        // With only a preset path, the group is hidden and the listener must never fire.
        preset.bind(host, sort -> { throw new AssertionError(); });
        assertEquals(View.GONE, single.getVisibility());
        assertEquals("/p", preset.getCurrentSort());

        RadioGroup group = new RadioGroup(host);
        SortController sorts = new SortController(group, new Gson().fromJson("{'hot':'/h','time':'/H','size':'/s'}", OrderBean.class));
        List<String> changes = new ArrayList<>();
        sorts.bind(host, changes::add);
        assertEquals(3, group.getChildCount());
        assertEquals("/h", sorts.getCurrentSort());
        group.getChildAt(2).performClick();
        group.getChildAt(1).performClick();
        assertEquals(List.of("/s", "/H"), changes);
        // Child 0 carries /h, which differs from the current /H only in letter case, and no change
        // is reported for it.
        group.getChildAt(0).performClick();
        assertEquals(List.of("/s", "/H"), changes);
    }

    /**
     * Only loadData does anything, and it counts its calls so the tests can see when a load
     * happens.
     */
    public static class CountingFragment extends LazyFragment {
        int loads;

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }

        @Override
        protected void initView(View view) { }

        @Override
        protected void loadData() {
            loads++;
        }
    }

    @Test
    public void lazyPagesLoadOnceAViewAndOnlyWhenVisible() {
        CountingFragment page = (CountingFragment) show(new CountingFragment(), false);
        assertEquals(0, page.loads);
        // Toggling visibility on the same view loads only once.
        page.setUserVisibleHint(true);
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);

        // Detach and attach recreate the view, and the hint is still true, so the new view loads
        // again.
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(2, page.loads);
    }

    @Test
    public void resultPageShowsEachOutcome() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503));
        // The trailing slash is stripped so that the rule url plus /s/{k}/{p} gives /s/x/1, not
        // //s/x/1.
        String url = server.url("").toString().replaceAll("/$", "");
        Fragment fragment = show(MagnetFragment.newInstance("x", SearchEngineTest.rule(url,
                "{'group':'//li','name':'./b/allText()','magnet':'./a/@href'}")), true);
        View page = fragment.getView();
        View empty = page.findViewById(R.id.c);
        RecyclerView list = page.findViewById(R.id.e);
        RefreshLayout refresh = page.findViewById(R.id.f);
        // Waiting for RefreshState.None as well means the previous load has fully finished before
        // the next one is started.
        Ui.waitUntil(() -> Ui.texts(empty).contains("无法访问") && refresh.getState() == RefreshState.None);
        assertEquals("/s/x/1", server.takeRequest(1, TimeUnit.SECONDS).getPath());

        server.enqueue(new MockResponse().setBody(rows(0)));
        refresh.autoRefresh();
        Ui.waitUntil(() -> Ui.texts(empty).contains("资源太冷清了，换个关键词再试试吧") && refresh.getState() == RefreshState.None);

        server.enqueue(new MockResponse().setBody(rows(3)));
        refresh.autoRefresh();
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 3 && refresh.getState() == RefreshState.None);
        assertEquals(View.GONE, empty.getVisibility());

        server.enqueue(new MockResponse().setBody(rows(0)));
        // An empty later page only shows a toast: the three rows stay, and the empty view stays
        // hidden.
        refresh.autoLoadMore();
        Ui.waitUntil(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        // The two refresh requests are taken first, so the third request is the load-more, which
        // asks for page 2.
        server.takeRequest(1, TimeUnit.SECONDS);
        server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/s/x/2", server.takeRequest(1, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void sortChangeIsRefusedWhileLoading() throws Exception {
        String url = server.url("").toString().replaceAll("/$", "");
        RuleBean rule = new Gson().fromJson("{'name':'T','url':'" + url + "','paths':{'hot':'/h/{k}','size':'/s/{k}'},"
                + "'xpath':{'group':'//li','magnet':'./a/@href'}}", RuleBean.class);
        // The 2 s body delay keeps the first load running while the sort button is clicked.
        server.enqueue(new MockResponse().setBody(rows(1)).setBodyDelay(2, TimeUnit.SECONDS));
        View page = show(MagnetFragment.newInstance("x", rule), true).getView();
        RefreshLayout refresh = page.findViewById(R.id.f);
        Ui.waitUntil(() -> refresh.getState() != RefreshState.None);
        ((RadioGroup) page.findViewById(R.id.g)).getChildAt(1).performClick();
        assertEquals("数据加载中，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The one request made uses the default hot path. takeRequest sees it at once because only
        // the body is delayed.
        assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getPath().startsWith("/h/x"));
    }
}
