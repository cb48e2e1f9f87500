/*
 * Builds and shows a bottom-sheet menu for one link: the file name as a title, the link text cut
 * to three lines, then rows to open, fast-download, copy and share. Each row carries its
 * ActionItem id as a string tag, and one shared listener parses the tag, dismisses the sheet and
 * dispatches on it. Fast download tries the configured helper packages and otherwise shows a
 * confirm dialog that leads to ExternalAppLauncher. Opening first checks whether any app handles
 * magnet URIs. Whether the fast-download row appears is left to canSpeedDownload, which subclasses
 * override.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.core.R;
import com.github.core.model.PkgsInfo;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import app.common.AppUtils;
import app.compat.ColorUtils;
import app.config.AppConfig;
import app.util.ClipboardHelper;

public class LinkActionSheet {
   private final Activity activity;

   public LinkActionSheet(Activity activity) {
      this.activity = activity;
   }

   public String getPrimaryUrl() {
      return AppConfig.getInstance().getPrimaryUrl();
   }

   public List<PkgsInfo> getPackages() {
      return AppConfig.getInstance().getPackages();
   }

   public String getFallbackUrl() {
      return AppConfig.getInstance().getFallbackUrl();
   }

   public void showActionSheet(final String url, String fileName) {
      // Nothing is shown for a missing or finishing activity or for a null or empty URL.
      if (activity == null || activity.isFinishing()) return;
      if (TextUtils.isEmpty(url)) return;

      final BottomSheetDialog sheetDialog = new BottomSheetDialog(activity);

      // Sizes are converted from dp once up front; at density 2.0, for example, 52 dp becomes
      // 52*2+0.5 = 104.5, cast to 104 px of row height.
      int spacing8 = dpToPx(activity, 8);
      int spacing16 = dpToPx(activity, 16);
      int spacing24 = dpToPx(activity, 24);
      int itemHeight = dpToPx(activity, 52);

      LinearLayout linearLayout = new LinearLayout(activity);
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      linearLayout.setPadding(0, spacing16, 0, spacing24);

      linearLayout.setBackgroundColor(Color.WHITE);

      TextView titleTv = new TextView(activity);
      titleTv.setPadding(spacing8, spacing8, spacing8, spacing8);
      titleTv.setBackgroundColor(Color.WHITE);
      titleTv.setTextSize(16);
      titleTv.setText(fileName);

      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      titleParams.setMargins(spacing16, 0, spacing16, 0);

      linearLayout.addView(titleTv, titleParams);

      TextView textView = new TextView(activity);
      textView.setPadding(spacing8, spacing8, spacing8, spacing8);
      textView.setBackgroundColor(Color.WHITE);
      textView.setTextSize(16);
      textView.setText(url);
      textView.setTextColor(ColorUtils.getColor(activity, R.color.a));
      textView.setMaxLines(3);
      textView.setEllipsize(TextUtils.TruncateAt.END);

      LinearLayout.LayoutParams urlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      urlParams.setMargins(spacing16, 0, spacing16, 0);

      linearLayout.addView(textView, urlParams);

      //是否支持极速下载
      boolean canSD = canSpeedDownload(activity);
      // The ids 0, 1, 3 and 4 must match the listener's branches below; no row uses id 2, and the
      // fast-download row is skipped in the loop when canSD is false.
      final ActionItem[] actions = {
              new ActionItem(0, R.drawable.b, "打开"),
              new ActionItem(1, R.drawable.c, "极速下载", canSD),
              new ActionItem(3, R.drawable.a, "复制"),
              new ActionItem(4, R.drawable.d, "分享")
      };

      View.OnClickListener listener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Stays -1 when the tag is null or not numeric, which drops into the error toast
            // branch.
            int id = -1;
            try {
               id = Integer.valueOf(v.getTag().toString());
            } catch (Exception e) {
               e.printStackTrace();
            }
            // The sheet closes for every id, including the error case, before any action starts.
            sheetDialog.dismiss();
            if (id == 0) {
               LinkActionSheet.openMagnet(activity, url);
            } else if (id == 1) {
               launchOrFallback(activity, url);
            } else if (id == 4) {
               AppUtils.shareText(activity, url);
            } else if (id == 3) {
               // The toast shows a string resource followed by the link, and the clipboard gets
               // only the link.
               String msg = String.format("%s :%s", activity.getString(R.string.c), url);
               Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
               ClipboardHelper.copyText(activity, url);
            } else {
               Toast.makeText(activity, "出现异常", Toast.LENGTH_SHORT).show();
            }
         }
      };

      for (ActionItem item : actions) {
         if (!item.enabled) continue;
         String id = String.valueOf(item.id);
         TextView tv = new TextView(activity);
         tv.setPadding(spacing24, 0, spacing24, 0);
         tv.setBackground(createWhiteBackground(activity));
         tv.setTextSize(18);
         tv.setText(item.label);
         // A relative start drawable puts the icon on the left in left-to-right layouts and on the
         // right in right-to-left ones.
         tv.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0);
         tv.setCompoundDrawablePadding(spacing24);
         tv.setGravity(Gravity.CENTER_VERTICAL);
         tv.setTag(id);
         tv.setOnClickListener(listener);
         // Each row spans the full width at the fixed itemHeight, stacked in array order.
         linearLayout.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
      }

      sheetDialog.setContentView(linearLayout);
      sheetDialog.show();
   }

   /**
    * Decides whether the fast-download row is added; SpeedDownloadLinkActionSheet overrides it to
    * return true.
    */
   protected boolean canSpeedDownload(Context activity) {
      throw null;
   }

   private static int dpToPx(Context activity, float dpValue) {
      float densityScale = activity.getResources().getDisplayMetrics().density;
      // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 16 dp at
      // density 1.33 is 21.28, plus 0.5 is 21.78, cast to 21.
      return (int) (dpValue * densityScale + 0.5f);
   }

   private static Drawable createWhiteBackground(Context activity) {
      // Each row gets its own new drawable instance instead of sharing one.
      return new ColorDrawable(Color.WHITE);
   }

   /**
    * Used only when no configured package could be started: a toast plus a confirm dialog that
    * offers the primary URL with the fallback.
    */
   private void launchOrFallback(final Activity activity, final String url) {
      boolean launched = ExternalAppLauncher.launchFirstInstalled(activity, url, getPackages());
      if (!launched) {
         Toast.makeText(activity, R.string.f, Toast.LENGTH_SHORT).show();
         MagnetDialogs.showConfirmDialog(activity, getPrimaryUrl(), getFallbackUrl());
      }
   }

   private static void openMagnet(Activity activity, String url) {
      // A fixed sample magnet URI probes whether any installed app handles the magnet scheme; the
      // real url is used only after that check passes.
      boolean installed = AppUtils.canHandleUri(activity, "magnet:?xt=urn:btih:a76f214e1fe28f3220f4b95a48d6197abf9727ac");
      if (installed) {
         try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The chooser asks the user for a handler each time; a start failure falls through to
            // the install hint.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.g)));
         } catch (Exception e) {
            e.printStackTrace();
            showInstallHint(activity);
         }
      } else {
         showInstallHint(activity);
      }
   }

   private static void showInstallHint(Activity activity) {
      if (activity != null && !activity.isFinishing()) {
         // The probe runs again here, so the tip appears only when no magnet handler exists; if a
         // handler exists but starting it failed, nothing is shown.
         boolean installed = AppUtils.canHandleUri(activity, "magnet:?xt=urn:btih:a76f214e1fe28f3220f4b95a48d6197abf9727ac");
         if (!installed) {
            MagnetDialogs.showInstallMagnetTip(activity);
         }
      }
   }
}
