/*
 * Dialog with three link buttons and a close button. onCreate inflates the layout, gives the three
 * link buttons ripple backgrounds in the primary color, and wires each one to dismiss the dialog
 * before starting an activity. The help button opens AppConfig's help URL, one button opens a
 * fixed store page, and the third, visible in only one package, launches or downloads the app
 * configured in AppConfig. The window is then sized to a fraction of the screen.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.magnet.torrent.cat.R;

import app.compat.ContextHelper;

import app.config.AppConfig;
import app.share.ExternalAppLauncher;
import app.util.RippleDrawables;
import app.util.ScreenUtils;
import app.common.AppUtils;

public class HowToUseDialog extends Dialog {
    private View btnXunlei;
    private View btnSuofeng;
    private View btnHelp;
    private View btnClose;
    public HowToUseDialog(Context context) {
        super(context);
    }

    /**
     * Fallback used when the dialog's context is not an Activity; a failed launch is only logged.
     */
    private void openLink(Context context, String link) {
        try {
            Intent intent = AppUtils.createViewIntent(link);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_how_to_use);
        btnXunlei = findViewById(R.id.bt_xunlei);
        btnSuofeng = findViewById(R.id.bt_suofeng);
        btnHelp = findViewById(R.id.bt_help);
        btnClose = findViewById(R.id.close);
        // Each button gets its own drawable from a separate createRipple call rather than sharing
        // one instance.
        btnXunlei.setBackground(RippleDrawables.createRipple(0xffcccccc, ContextHelper.getColor(getContext(), R.color.colorPrimary)));
        btnSuofeng.setBackground(RippleDrawables.createRipple(0xffcccccc, ContextHelper.getColor(getContext(), R.color.colorPrimary)));
        btnHelp.setBackground(RippleDrawables.createRipple(0xffcccccc, ContextHelper.getColor(getContext(), R.color.colorPrimary)));
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Intent intent = AppUtils.createViewIntent(AppConfig.getInstance().getHelpUrl());
                getContext().startActivity(intent);
            }
        });
        btnXunlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Intent intent = AppUtils.createViewIntent("http://sj.qq.com/myapp/detail.htm?apkName=com.xunlei.downloadprovider");
                getContext().startActivity(intent);
            }
        });
        // The third button is visible only when this build's package name equals the hardcoded
        // one; otherwise it is GONE and takes no space in the layout.
        if (getContext().getPackageName().equals("com.magnet.torrent.cat")){
            btnSuofeng.setVisibility(View.VISIBLE);
        }else {
            btnSuofeng.setVisibility(View.GONE);
        }
        btnSuofeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                AppConfig config = AppConfig.getInstance();
                String packageName = config.getAppPackage();
                String downloadUrl = config.getDownloadUrl();
                Context context = getContext();

                // ExternalAppLauncher needs an Activity; with any other context only the download
                // URL is opened.
                if (context instanceof Activity) {
                    ExternalAppLauncher.launchOrOpen((Activity) context, packageName, downloadUrl);
                } else {
                    openLink(context, downloadUrl);
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Pair<Integer, Integer> screenSize = ScreenUtils.getScreenSize(getContext());
        // Width is 88% of the first value from getScreenSize, truncated, so 1080 gives 950; the
        // height wraps the content.
        getWindow().setLayout((int) (screenSize.first * 0.88f), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Order matters here: setCanceledOnTouchOutside(true) also turns cancelable on, and the
        // later setCancelable(false) turns it off again, so the dialog ends up not cancelable.
        setCanceledOnTouchOutside(true);
        setCancelable(false);
    }
}
