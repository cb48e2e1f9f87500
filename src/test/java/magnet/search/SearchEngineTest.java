/*
 * Runs the magnet search code under Robolectric against a MockWebServer. Network tests enqueue one
 * canned response, start MagnetEngine.search with a callback that appends to a list, and spin the
 * main looper through Ui.waitUntil until a result arrives; the server hands out responses in
 * enqueue order, one per request.
 */
package magnet.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.me.R;
import com.github.me.model.MagnetItem;
import com.github.me.model.MagnetResult;
import com.github.me.model.RuleBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.inno.bt.cat.Ui;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The engine's rules: which engines show, how urls and links are built, and how a fetched page
 * turns into rows or an error code.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and its own
     * response queue.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Gson reads the single-quoted JSON because fromJson(String) parses leniently. url is pasted
     * in unescaped, so it must hold no single quote, and xpath must be a JSON value: an object or
     * null. Every rule has only the preset path /s/{k}/{p}.
     */
    static RuleBean rule(String url, String xpath) {
        return new Gson().fromJson("{'id':'t','name':'T','url':'" + url + "','paths':{'preset':'/s/{k}/{p}'},"
                + "'xpath':" + xpath + "}", RuleBean.class);
    }

    /**
     * Requests /s/x/1 directly, whatever the rule's url, and returns only the first delivered
     * result; a fresh list per call keeps earlier searches in the same test apart.
     */
    private MagnetResult search(RuleBean rule, String html) throws Exception {
        server.enqueue(new MockResponse().setBody(html));
        List<MagnetResult> results = new ArrayList<>();
        MagnetEngine.search(this, rule, server.url("/s/x/1").toString(), results::add);
        Ui.waitUntil(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void rulesSkipDisabledAndAppendProxyEnginesOnlyWithTheProxyOn() {
        // The expected ids depend on the rules that init loads from the application, so changing
        // that rule set means changing these lists.
        MagnetEngine engine = MagnetEngine.getInstance();
        engine.init(RuntimeEnvironment.getApplication());
        List<String> names = new ArrayList<>();
        for (RuleBean r : engine.getRules(false)) names.add(r.getId());
        assertEquals(List.of("catsite", "listsite"), names);
        names.clear();
        for (RuleBean r : engine.getRules(true)) names.add(r.getId());
        assertEquals(List.of("catsite", "listsite", "proxysite"), names);
    }

    @Test
    public void urlsLinksAndSortNames() {
        assertEquals("http://h/s/linux/2?sort=hot", MagnetEngine.buildUrl("http://h", "/s/{k}/{p}?sort=hot", "linux", 2));
        assertEquals("magnet:?xt=urn:btih:ABC", MagnetUtils.buildMagnetLink("idope", "/hash/ABC"));
        assertEquals("/ABC", MagnetUtils.buildMagnetLink("alibt", "/ABC"));
        assertEquals("/hash/ABC", MagnetUtils.buildMagnetLink("other", "/hash/ABC"));
        // The key is matched ignoring case, an unknown key gives an empty string, and with no
        // Resources the key comes back unchanged.
        assertEquals("热度", MagnetUtils.getSortName(RuntimeEnvironment.getApplication().getResources(), "HOT"));
        assertEquals("", MagnetUtils.getSortName(RuntimeEnvironment.getApplication().getResources(), "name"));
        assertEquals("hot", MagnetUtils.getSortName(null, "hot"));
    }

    @Test
    public void adapterFormatsSecondsAndMillisecondsAndKeepsText() {
        // Times are formatted in the default zone, so the test pins UTC and restores the old zone
        // in finally.
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            ArrayList<MagnetItem> items = new ArrayList<>();
            // 1600000000 is read as seconds, 2020-09-13 12:26:40 UTC, and shown to the minute; the
            // next row is the same instant in milliseconds, and text that is not a number is kept
            // as it is.
            items.add(new MagnetItem("m", "<b> A </b>", "1 GB", "1600000000", "12"));
            items.add(new MagnetItem("m", "B", "", "1600000000000", ""));
            items.add(new MagnetItem("m", "C", "", "昨天", ""));
            MagnetAdapter adapter = new MagnetAdapter();
            adapter.setItems(items);
            FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
            // An empty hot count or size drops that part, which leaves the two-space separator
            // after the time.
            String[] expected = {"热度：12  时间：2020-09-13 12:26  大小：1 GB", "时间：2020-09-13 12:26  ", "时间：昨天  "};
            for (int i = 0; i < 3; i++) {
                MagnetAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
                adapter.onBindViewHolder(holder, i);
                assertEquals(expected[i], ((TextView) holder.itemView.findViewById(R.id.info)).getText().toString());
            }
            MagnetAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals("A", ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void rowsNeedAMagnetOrADetailPageAndFallBackToTheDetailMagnet() throws Exception {
        // Row one has its own magnet, and row two has only the detail magnet in its <i>, which the
        // row takes instead. Row three has neither and is dropped.
        String xpath = "{'group':'//li','name':'./b/allText()','magnet':'./a[@class=\"m\"]/@href',"
                + "'detail':{'magnet':'./i/allText()'}}";
        MagnetResult result = search(rule(server.url("/").toString(), xpath), "<ul>"
                + "<li><b>one</b><a class='m' href='magnet:?xt=1'>m</a></li>"
                + "<li><b>two</b><i>magnet:?xt=2</i></li>"
                + "<li><b>three</b></li></ul>");
        assertTrue(result.isSuccessful());
        assertEquals(2, result.getMagnetItems().size());
        assertEquals("magnet:?xt=1", result.getMagnetItems().get(0).magnet);
        assertEquals("magnet:?xt=2", result.getMagnetItems().get(1).magnet);

        // With detail.root, a row without a magnet is kept if it has a detail link, which is
        // stored as given in detail_root.
        String detailXpath = "{'group':'//li','name':'./b/allText()','detail':{'root':'./a/@href','magnet':'//p'}}";
        MagnetResult detail = search(rule(server.url("/").toString(), detailXpath),
                "<ul><li><b>one</b><a href='/d/1'>d</a></li><li><b>none</b></li></ul>");
        assertEquals(1, detail.getMagnetItems().size());
        assertEquals("/d/1", detail.getMagnetItems().get(0).detail_root);
    }

    @Test
    public void failuresBecomeCodes() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503));
        List<MagnetResult> results = new ArrayList<>();
        MagnetEngine.search(this, rule(server.url("/").toString(), "{'group':'//li'}"), server.url("/a").toString(), results::add);
        Ui.waitUntil(() -> !results.isEmpty());
        assertEquals(503, results.get(0).getCode());

        assertEquals(900, search(rule(server.url("/").toString(), "null"), "<p>x</p>").getCode());
        assertEquals(900, search(rule(server.url("/").toString(), "{'group':'//li[['}"), "<p>x</p>").getCode());

        // This result is read at once, without waiting, so with no rule it is delivered before
        // search returns. It is index 1 because the two 900 searches used their own lists.
        MagnetEngine.search(this, null, "", results::add);
        assertEquals(0, results.get(1).getCode());
        assertTrue(!results.get(1).isSuccessful());
    }

    @Test
    public void aStalledServerIsATimeout() throws Exception {
        // NO_RESPONSE never answers, so the client's 10 s read timeout ends the request within
        // waitUntil's 15 s limit, and the engine reports 402.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        List<MagnetResult> results = new ArrayList<>();
        MagnetEngine.search(this, rule(server.url("/").toString(), "{'group':'//li'}"), server.url("/a").toString(), results::add);
        Ui.waitUntil(() -> !results.isEmpty());
        assertEquals(402, results.get(0).getCode());
    }

    @Test
    public void detailLinksResolveAgainstTheRuleUrl() throws Exception {
        String page = "<p><a id='m' href='magnet:?xt=9'>m</a></p>";
        String base = server.url("/base").toString();
        String hostPart = base.substring(base.indexOf("//"), base.indexOf("/base"));
        String[][] cases = {{base.replace("/base", "/abs"), "/abs"}, {hostPart + "/proto", "/proto"},
                {"/root", "/base/root"}, {"rel", "/base/rel"}};
        RuleBean rule = rule(base, "{'detail':{'root':'x','magnet':'//a[@id=\"m\"]/@href'}}");
        for (String[] c : cases) {
            server.enqueue(new MockResponse().setBody(page));
            MagnetItem item = new MagnetItem("", "n", "", "", "");
            item.detail_root = c[0];
            // Runs on the test thread; it returns the magnet and also stores it in item.magnet.
            assertEquals("magnet:?xt=9", new MagnetDetailTask(rule, item) { }.doInBackground());
            assertEquals("magnet:?xt=9", item.magnet);
            assertEquals(c[1], server.takeRequest(5, TimeUnit.SECONDS).getPath());
        }
        server.enqueue(new MockResponse().setBody("<p>no link</p>"));
        MagnetItem item = new MagnetItem("", "n", "", "", "");
        item.detail_root = "rel";
        assertNull(new MagnetDetailTask(rule, item) { }.doInBackground());
        assertNull(new MagnetDetailTask(null, item) { }.doInBackground());
    }
}
