/*
 * Static helpers for the search screen: turning result paths from two engines into btih magnet
 * links, mapping sort keys to string resources for button labels, and converting HTML titles to
 * trimmed plain text.
 */
package magnet.search;

import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.github.me.R;

import java.util.ArrayList;

public class MagnetUtils {

    /**
     * Only for alibt and idope: a path with at least two non-blank segments becomes a btih magnet
     * built from its last non-blank segment. For example, "/hash/ABC" gives
     * "magnet:?xt=urn:btih:ABC". Other engines, shorter paths and exceptions return the path unchanged.
     */
    public static String buildMagnetLink(String engine, String path) {
        if (("alibt".equalsIgnoreCase(engine)) || ("idope".equalsIgnoreCase(engine))) {
            try {
                // A null path throws inside the try, is caught, and the method returns that null
                // path.
                String[] segments = path.split("/");
                ArrayList<String> data = new ArrayList<>();
                if (segments.length > 0) {
                    for (int i = 0; i < segments.length; i++) {
                        String seg = segments[i];
                        // Splitting "/hash/ABC" gives a leading empty segment; skipping blanks
                        // leaves ["hash", "ABC"].
                        if (seg == null || TextUtils.isEmpty(seg.trim())) {
                            continue;
                        }
                        data.add(seg);
                    }
                }

                if (data.size() > 1) {
                    return "magnet:?xt=urn:btih:" + data.get(data.size() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    public static String getSortName(Resources resources, String key) {
        if (resources == null || TextUtils.isEmpty(key)) {
            // Null resources or an empty key return the key as is, while an unrecognised key such
            // as "name" returns an empty label.
            return key;
        }
        if ("hot".equalsIgnoreCase(key)) {
            return resources.getString(R.string.b);
        } else if ("time".equalsIgnoreCase(key)) {
            return resources.getString(R.string.a);
        } else if ("size".equalsIgnoreCase(key)) {
            return resources.getString(R.string.d);
        } else if ("preset".equalsIgnoreCase(key)) {
            return resources.getString(R.string.c);
        }
        return "";
    }

    public static String stripHtml(String html) {
        String text = "";
        Spanned spanned = Html.fromHtml(html);
        if (spanned != null) {
            // Html.fromHtml decodes tags and entities; trim drops surrounding whitespace,
            // including line breaks that block tags can add.
            text = spanned.toString().trim();
        }
        return text;
    }

}
