/*
 * Shows the two dialogs used by the link action sheet. One is a confirm dialog whose positive
 * button hands the primary and fallback URLs to ExternalAppLauncher.launchOrOpen. The other is a
 * one-button tip shown when no app handles magnet links.
 */
package app.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.github.core.R;

public class MagnetDialogs {
   public static void showConfirmDialog(final Activity activity, final String url, final String fallbackUrl) {
      Toast.makeText(activity, R.string.f, Toast.LENGTH_SHORT).show();

      new AlertDialog.Builder(activity)
              .setTitle(R.string.e)
              .setPositiveButton(R.string.b, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    // The dialog closes before launching; launchOrOpen then chooses by channel
                    // between fetching a URL and opening the fallback directly.
                    dialog.dismiss();
                    ExternalAppLauncher.launchOrOpen(activity, url, fallbackUrl);
                 }
              })
              .setNegativeButton(R.string.a, null)
              .show();
   }

   public static void showInstallMagnetTip(final Activity activity) {
      // Returns without a dialog for a finishing activity, which the caller's own check also
      // guards.
      if (activity.isFinishing()) return;
      new AlertDialog.Builder(activity)
              .setTitle("未安装磁力处理软件")
              .setMessage("推荐使用迅雷、百度云盘、115网盘等处理磁力链接。")
              .setPositiveButton(R.string.d, new DialogInterface.OnClickListener() {
                 // The empty handler still closes the tip, because AlertDialog dismisses itself
                 // after a button click.
                 @Override
                 public void onClick(DialogInterface dialog, int which) {

                 }
              })
              .show();
   }
}
