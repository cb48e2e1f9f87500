/*
 * Opens links outside the app in two ways. launchOrOpen reads the APP_CHANNEL manifest metadata
 * and either fetches a URL over HTTP with OkGo and views the response body, or views the default
 * URL directly. A request error or a failed view falls back to the default URL.
 * launchFirstInstalled instead tries an explicit launcher component for each package entry in
 * turn. Failures are printed or swallowed, never thrown to the caller.
 */
package app.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.github.core.model.PkgsInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import app.common.AppUtils;

public final class ExternalAppLauncher {
   public static void launchOrOpen(Activity activity, String url, String defUrl) {
      if (activity == null) return;
      boolean targetChannel = isTargetChannel(activity.getApplicationContext());
      if (targetChannel) {
         downloadAndOpen(activity, url, defUrl);
      } else {
         openUrl(activity, defUrl);
      }
   }

   public static void downloadAndOpen(final Activity activity, final String url, final String defUrl) {
      // The response body itself is treated as the URL to view, and the callbacks run after the
      // request finishes, not before downloadAndOpen returns.
      OkGo.<String>get(url).execute(new StringCallback() {
         @Override
         public void onError(Response<String> response) {
            super.onError(response);
            openUrl(activity, defUrl);
         }

         @Override
         public void onSuccess(Response<String> response) {
            try {
               String realUrl = response.body();
               activity.startActivity(AppUtils.createViewIntent(realUrl));
            } catch (Exception e) {
               e.printStackTrace();
               openUrl(activity, defUrl);
            }
         }
      });
   }


   public static boolean isTargetChannel(Context context) {
      if (context == null) return false;
      String channel = AppUtils.getMetaData(context, "APP_CHANNEL");
      // A missing metadata value gives false, since equalsIgnoreCase(null) is false; the
      // comparison ignores letter case.
      return "XXX".equalsIgnoreCase(channel);
   }

   public static void openUrl(Context context, String url) {
      try {
         context.startActivity(AppUtils.createViewIntent(url));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns true at the first entry whose component starts; an exception such as
    * ActivityNotFoundException moves on to the next entry, and an empty list returns false.
    */
   public static boolean launchFirstInstalled(Activity activity, String url, List<PkgsInfo> packages) {
      for (PkgsInfo info : packages) {
         String pkg = info.name;
         String cls = info.className;
         try {
            ComponentName component = new ComponentName(pkg, cls);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The link travels to the target app as a string extra under the key arge1.
            bundle.putString("arge1", url);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            intent.setComponent(component);
            activity.startActivity(intent);
            return true;
         } catch (Exception ignored) {}
      }
      return false;
   }
}
