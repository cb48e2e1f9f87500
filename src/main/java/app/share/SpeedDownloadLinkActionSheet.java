/*
 * A LinkActionSheet that always includes the fast-download row by answering true to
 * canSpeedDownload.
 */
package app.share;

import android.app.Activity;
import android.content.Context;

public class SpeedDownloadLinkActionSheet extends LinkActionSheet {
   public SpeedDownloadLinkActionSheet(Activity activity) {
      super(activity);
   }

   @Override
   protected boolean canSpeedDownload(Context activity) {
      return true;
   }
}
