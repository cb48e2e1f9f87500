/*
 * Receives a resolved magnet for a title, or a found item with its rule.
 */
package magnet.search;

import com.github.me.model.MagnetItem;
import com.github.me.model.RuleBean;

public interface MagnetCallback {
    void onResult(String title, String magnet);
    void onItemFound(String title, MagnetItem item, RuleBean rule);
}
