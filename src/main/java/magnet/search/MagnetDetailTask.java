/*
 * Background task that opens an item's detail page and takes its magnet link with the rule's
 * detail XPath. It stores the link on the item and returns it. The class is declared abstract, so
 * it is used through a subclass. A null result means missing input, a failed fetch or no string
 * match.
 */
package magnet.search;

import android.os.AsyncTask;
import android.util.Log;

import com.github.me.model.MagnetItem;
import com.github.me.model.RuleBean;
import com.github.me.model.XpathBean;

import java.io.IOException;

import org.jsoup.nodes.Element;

import org.seimicrawler.xpath.JXDocument;

public abstract class MagnetDetailTask extends AsyncTask<Void, Void, String> {
    private RuleBean rule;
    private MagnetItem item;

    public MagnetDetailTask(RuleBean rule, MagnetItem item) {
        this.rule = rule;
        this.item = item;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (item == null || rule == null) {
            return null;
        }
        XpathBean.DetailBean detail = rule.getXpath().getDetail();
        String root = item.detail_root;
        // Resolve relative detail links against the rule's base url
        if (!root.toLowerCase().startsWith("http")) {
            String baseUrl = rule.getUrl();
            if (root.startsWith("//")) {
                String protocol = baseUrl.substring(0, baseUrl.indexOf("//"));
                root = protocol + root;
            } else if (root.startsWith("/")) {
                root = baseUrl + root;
            } else {
                root = baseUrl + "/" + root;
            }
        }
        Element document = null;
        try {
            document = MagnetEngine.fetchDocument(root, rule);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (document == null) {
            Log.d("GetMagnetFromDetailTask", "document is null");
            return null;
        }
        String magnet = null;
        Object res = null;
        try {
            // The expression is evaluated over the document's children; any XPath error is logged
            // and treated as no match.
            JXDocument evaluator = new JXDocument(document.children());
            res = evaluator.selOne(detail.magnet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a String result counts as the magnet; an element or any other match leaves the item
        // unchanged and returns null.
        if (res instanceof String) {
            magnet = res.toString();
            item.magnet = magnet;
        }
        return magnet;
    }
}
