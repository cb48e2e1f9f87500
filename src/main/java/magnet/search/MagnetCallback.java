package magnet.search;

import com.github.me.model.MagnetItem;
import com.github.me.model.RuleBean;

/**
 * Receives search outcomes. onItemFound reports a single item together with the rule that produced
 * it.
 */
public interface MagnetCallback {
    void onResult(String result, String dockerItem);
    void onItemFound(String tag, MagnetItem item, RuleBean rule);
}
