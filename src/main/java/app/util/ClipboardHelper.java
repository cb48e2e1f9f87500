/*
 * Puts plain text on the system clipboard. getClipboardManager looks up the clipboard service from
 * a context, and copyText uses it. copyText does nothing for a null context and turns null or
 * empty text into an empty clip.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class ClipboardHelper {
   @Nullable
   public static ClipboardManager getClipboardManager(@Nullable Context context) {
      return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
   }

   public static void copyText(@Nullable Context context, @Nullable String text) {
      if (context == null) return;
      if (TextUtils.isEmpty(text)) text = "";
      getClipboardManager(context).setPrimaryClip(ClipData.newPlainText("Text", text));
   }
}
