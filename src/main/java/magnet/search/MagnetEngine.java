/*
 * Process-wide search engine. init loads site rules once from a bundled JSON asset, and getRules
 * filters them. search starts an AsyncTask that fetches a results page through fetchResult and
 * evaluates the rule's group expression to get one element per result. extractText then pulls each
 * field from those elements into MagnetItems. The finished MagnetResult reaches the callback on
 * the main thread. Fetch and parse failures are returned as MagnetResult values with a numeric
 * code instead of being thrown.
 */
package magnet.search;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.github.me.model.DocumentResult;
import com.github.me.model.MagnetItem;
import com.github.me.model.MagnetResult;
import com.github.me.model.RuleBean;
import com.github.me.model.XpathBean;
import com.github.me.net.HeaderFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import org.seimicrawler.xpath.JXDocument;

public class MagnetEngine {

    /**
     * Null until init runs with a context; after that it is never null, and it is empty if parsing
     * produced nothing.
     */
    private ArrayList<RuleBean> rules;

    /**
     * The holder class delays creating the singleton until getInstance first runs, and class
     * initialization makes that happen only once.
     */
    private static class InstanceHolder {
        private static final MagnetEngine INSTANCE = new MagnetEngine();
    }

    public static MagnetEngine getInstance() {
        return MagnetEngine.InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        // Rules load only once. A later init does nothing while a non-empty list is held, but an
        // empty list is loaded again.
        if (rules != null && rules.size() > 0) {
            return;
        }
        rules = loadRules(context.getAssets());
        if (rules == null) {
            rules = new ArrayList<RuleBean>();
        }
    }

    private static void logHtml(String html) {
    }

    public static String buildUrl(String url, String path, String keyword, int page) {
        String u = url + path;
        u = u.replace("{k}", keyword);
        u = u.replace("{p}", String.valueOf(page));
        return u;
    }

    public static DocumentResult fetchResult(String url, RuleBean r) throws IOException {
        Map<String, String> headers;
        // URLs containing this substring take their headers from HeaderFactory. All others get a
        // fixed browser-like set, with host taken from the URL and origin and referer set to the
        // rule's base url.
        if (url.contains("btsow")){
            headers = HeaderFactory.createHeaders(url);
        }else {
            headers = new HashMap<>();
            URI u = URI.create(url);
            headers.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_2) AppleWebKit/537.36 (KHTML, like Gecko) Safari/537.36");
            headers.put("accept-language", "en-US");
            headers.put("host", u.getHost());
            headers.put("origin", r.getUrl());
            headers.put("referer", r.getUrl());
        }

        // execute is used instead of get so the status code and message are kept with the parsed
        // document. With Jsoup's defaults, a non-2xx status throws HttpStatusException, which
        // SearchTask turns into an error code.
        Connection.Response response = Jsoup.connect(url).headers(headers)
                .method(Connection.Method.GET)
                .timeout(10 * 1000)
                .execute();
        int code = response.statusCode();
        String message = response.statusMessage();
        return new DocumentResult(response.parse(), code, message);
    }

    @Deprecated
    public static Document fetchDocument(String url, RuleBean r) throws IOException {
        Map<String, String> headers = new HashMap<>();
        URI u = URI.create(url);
        headers.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/104.0.0.0 Safari/537.36");
        headers.put("accept-language", "en-US");
        headers.put("host", u.getHost());
        headers.put("origin", r.getUrl());
        headers.put("referer", r.getUrl());
        return Jsoup.connect(url).headers(headers).timeout(10 * 1000).get();
    }

    /**
     * With onlyProxy false, this returns the enabled non-proxy rules. With true, it returns all
     * enabled rules, with proxy rules placed after the others and each group kept in file order.
     * Disabled rules are always dropped.
     */
    public ArrayList<RuleBean> getRules(boolean onlyProxy) {
        if (rules == null) {
            return new ArrayList<>();
        }
        ArrayList<RuleBean> res = new ArrayList<>();
        ArrayList<RuleBean> proxy_res = new ArrayList<>();
        for (RuleBean r : rules) {
            if (r.isDisable()) {
                continue;
            }
            if (onlyProxy) {
                if (r.isProxy()) {
                    proxy_res.add(r);
                }else {
                    res.add(r);
                }
            }else {
                if (!r.isProxy()) {
                    res.add(r);
                }
            }
        }
        if (proxy_res.size() > 0) {
            res.addAll(proxy_res);
        }
        return res;
    }

    public interface ResultCallback {
        void onResult(MagnetResult result);
    }


    /**
     * A null rule is answered at once with code 0 and an error. Otherwise the callback fires later
     * on the main thread from onPostExecute. The task holds the context only through a weak
     * reference.
     */
    public static void search(Object context, RuleBean rule, String url, ResultCallback callback) {
        if (rule == null) {
            callback.onResult(new MagnetResult(0, "", new Exception("Rule is empty")));
            return;
        }
        SearchTask task = new SearchTask(new WeakReference<>(context), rule, callback);
        task.execute(url);
    }

    private static class SearchTask extends AsyncTask<String, Void, MagnetResult> {
        private RuleBean rule;
        private ResultCallback callback;
        private WeakReference<Object> contextRef;

        public SearchTask(WeakReference<Object> contextRef, RuleBean rule, ResultCallback callback) {
            this.contextRef = contextRef;
            this.rule = rule;
            this.callback = callback;
        }

        @Override
        protected MagnetResult doInBackground(String... strings) {
            String url = strings[0];
            Document document = null;
            Throwable exception = null;
            // Stays 0 when the exception type gives no code.
            int errCode = 0;
            try {
                DocumentResult result = fetchResult(url, rule);
                document = result.getDocument();
                errCode = result.getResponseCode();
                // The status message is kept as a Throwable; it is returned only if the document
                // is null.
                exception = new Throwable(result.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                exception = e;
                if (e instanceof HttpStatusException) {
                    errCode = ((HttpStatusException) e).getStatusCode();
                }else if (e instanceof SocketTimeoutException) {
                    String message = e.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        if (message.contains("failed to connect to")) {
                            errCode = 401;
                        }else {
                            errCode = 402;
                        }
                    }
                }
            }

            if (document == null) {
                Log.d("MagnetEngine", "document is null");
                return new MagnetResult(errCode, "", exception);
            }
            String html = document.html();
            logHtml("html: " + html);
            XpathBean xpath = rule.getXpath();
            // Code 900 marks a rule or XPath problem after a page was fetched; the HTML is still
            // returned with it.
            if (xpath == null) {
                Log.d("MagnetEngine", "xpath is null");
                return new MagnetResult(900, html, new Exception("xpath is null"));
            }

            JXDocument evaluator = new JXDocument(document.children());
            List<Object> res = null;
            try {
                res = evaluator.sel(xpath.getGroup());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (res == null) {
                Log.e("MagnetEngine", "get group failed.");
                return new MagnetResult(900, html, new Exception("get group failed."));
            }

            ArrayList<MagnetItem> magnets = new ArrayList<MagnetItem>();

            // Each Element matched by the group expression is one candidate row; matches that are
            // not Elements, such as strings, are skipped.
            for (Object object : res) {
                if (object instanceof Element) {
                    Elements elements = new Elements((Element) object);

                    String magnet = extractText(elements, xpath.getMagnet());
                    String title = extractText(elements, xpath.getName());
                    String size = extractText(elements, xpath.getSize());
                    String hot = extractText(elements, xpath.getHot());
                    String date = extractText(elements, xpath.getDate());
                    magnet = MagnetUtils.buildMagnetLink(rule.getId(), magnet);
                    String files = "";
                    String root = "";

                    XpathBean.DetailBean detail = xpath.getDetail();
                    // When the detail section has a root expression, only the detail-page link is
                    // taken, and MagnetDetailTask resolves the magnet later. Otherwise,
                    // detail.magnet fills in a missing magnet, and detail.files is read from the
                    // same row.
                    if (detail != null) {
                        if (!TextUtils.isEmpty(detail.root)) {
                            root = extractText(elements, detail.root);
                            Log.d("root: ", root);
                        }else {
                            String detailMagnet = extractText(elements, detail.magnet);
                            if (TextUtils.isEmpty(magnet) && !TextUtils.isEmpty(detailMagnet)) {
                                magnet = detailMagnet;
                            }
                            files = extractText(elements, detail.files);
                        }
                    }

                    // A row is kept only if it has a magnet, or a detail root from which one can
                    // be fetched.
                    if (TextUtils.isEmpty(magnet) && TextUtils.isEmpty(root)) {
                        continue;
                    }
                    MagnetItem magnetItem = new MagnetItem(magnet, title, size, date, hot);
                    magnetItem.detail_files = files;
                    magnetItem.detail_root = root;
                    Log.d("MagnetEngine", "Magnet item: " + magnetItem.toString());
                    magnets.add(magnetItem);
                }
            }

            // Successful result; its list may be empty when no row qualifies.
            return new MagnetResult(html, magnets);
        }

        @Override
        protected void onPostExecute(MagnetResult magnetItems) {
            super.onPostExecute(magnetItems);
            if (callback != null) {
                callback.onResult(magnetItems);
            }
        }
    }

    /**
     * Evaluates path against one row and returns the string form of the first match. A null row,
     * an empty path, no match or an XPath error all give an empty string, so callers never get
     * null.
     */
    private static String extractText(Elements elements, String path) {
        if (elements == null || TextUtils.isEmpty(path)) {
            return "";
        }
        List<Object> res = null;
        try {
            res = JXDocument.create(elements).sel(path);
            if (res != null && res.size() > 0) {
                Object object = res.get(0);
                return object.toString();
            }
        } catch (Exception e ) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Reads magnetw.json from assets into one string, with newlines dropped, and deserializes it
     * as a list of RuleBean. If the asset cannot be read, the string is empty, Gson returns null
     * for it, and init replaces that null with an empty list.
     */
    private static ArrayList<RuleBean> loadRules(AssetManager assets) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        InputStream inputStream = null;
        try {
            inputStream = assets.open("magnetw.json");
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the stream underneath it; the second close covers the
            // case where the reader was never created.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        TypeToken<ArrayList<RuleBean>> rule = new TypeToken<ArrayList<RuleBean>>() {
        };
        Gson gson = new Gson();
        return gson.fromJson(builder.toString(), rule.getType());
    }
}
