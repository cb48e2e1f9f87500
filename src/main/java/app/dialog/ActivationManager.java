/*
 * Shows the premium activation flow for a host Activity. showDefault and showActivationDialog stop
 * early when the activity is gone, when ActivationStatus already reports activation (a success
 * toast is shown instead), or when AppConfig says the operation is unsupported. Otherwise
 * showAdvancedDialog requires the storage-write permission, reads the device code from
 * DeviceIdentity, and builds a dialog with that code, a copy button and a key field. Pressing
 * activate cleans the typed key with stripWhitespace and verifies it against the same device code
 * that the dialog displays.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.magnet.torrent.cat.R;

import app.support.DeviceIdentity;
import app.util.ClipboardHelper;

import app.compat.ContextHelper;

import app.config.AppConfig;
import app.settings.AppSettingsOpener;
import app.license.ActivationStatus;

// activation
public class ActivationManager {
    /**
     * Host activity used for every dialog, toast, clipboard call and intent; a null or finishing
     * activity makes the show methods return without showing anything.
     */
    private final Activity activity;

    public ActivationManager(Activity activity){
        this.activity = activity;
    }

    /**
     * Removes every space, line feed and carriage return anywhere in the text, so "AB CD\nEF"
     * becomes "ABCDEF"; tabs and other whitespace are kept, and null or empty input gives an empty
     * string.
     */
    private String stripWhitespace(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        if (!input.contains(" ") && !input.contains("\n") && !input.contains("\r")) {
            return input;
        }
        if (input.contains(" ")) {
            input = input.replace(" ", "");
        }
        if (input.contains("\n")) {
            input = input.replace("\n", "");
        }
        if (input.contains("\r")) {
            input = input.replace("\r", "");
        }
        return input;
    }

    /**
     * Runs the same flow with no dismiss callback, so setOnDismissListener later receives null.
     */
    public void showDefault() {
        showActivationDialog(null);
    }

    public void showActivationDialog(DialogInterface.OnDismissListener onDismiss) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (ActivationStatus.isActivated(activity)) {
            Toast.makeText(activity, R.string.msg_key_code_success, Toast.LENGTH_SHORT).show();
            return;
        }

        AppConfig config = AppConfig.getInstance();
        if (!config.isSupported()) {
            Toast.makeText(activity, R.string.msg_unspport_opeartion, Toast.LENGTH_SHORT).show();
            return;
        }

        showAdvancedDialog(onDismiss);
    }

    private void showAdvancedDialog(DialogInterface.OnDismissListener onDismiss) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Without storage-write permission the activation dialog is not shown; the alert's confirm
        // button opens this app's settings screen through AppSettingsOpener, and nothing here
        // reopens the flow afterwards.
        int status = ContextHelper.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(status != PackageManager.PERMISSION_GRANTED){
            new AlertDialog.Builder(activity).setTitle("缺少必要权限")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new AppSettingsOpener(activity, activity.getPackageName()).open();
                        }
                    })
                    .show();
            return;
        }
        // 获取设备码
        final String deviceId = DeviceIdentity.getDeviceId(activity);
        // verifyLicense and the copy button both use this code, so an empty one ends the flow with
        // a toast.
        if (TextUtils.isEmpty(deviceId)) {
            Toast.makeText(activity, "获取设备码失败", Toast.LENGTH_SHORT).show();
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_code, null);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        TextView tvImei = (TextView) view.findViewById(R.id.tv_imei);
        Button copy = (Button) view.findViewById(R.id.copy);

        TextView tvInfo = view.findViewById(R.id.tv_info);
        AppConfig config = AppConfig.getInstance();
        // The help text embeds the public account name from AppConfig and tells the user to
        // restart after registering.
        String info = "关注公众号"+config.getPublicAccount()+"，回复'激活码'，查看激活码获取方式。\n注册成功后请重启软件生效。";
        tvInfo.setText(info);

        String msg = activity.getString(R.string.pro_msg_1) + "\n" + activity.getString(R.string.pro_msg_2);
        tvMessage.setText(msg);
        tvImei.setText("设备码: " + deviceId);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the bare device code, without the label shown in tvImei.
                ClipboardHelper.copyText(activity, deviceId);
                Toast.makeText(activity , "设备码已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        new AlertDialog.Builder(activity)
                .setTitle("获取高级版")
                .setIcon(R.drawable.ic_vip)
                .setView(view)
                .setPositiveButton("激活", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog is dismissed before validation, so an empty or wrong key
                        // still closes it; the user sees only a toast and must open the dialog
                        // again to retry.
                        dialogInterface.dismiss();
                        // trim drops leading and trailing whitespace, then stripWhitespace removes
                        // inner spaces and line breaks, so a key pasted across several lines still
                        // compares as one string.
                        String licenseInput = editText.getText().toString().trim();
                        String strippedLicense = stripWhitespace(licenseInput);
                        if (TextUtils.isEmpty(strippedLicense)) {
                            Toast.makeText(activity, R.string.msg_key_code_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // On a match, DeviceIdentity.saveAgreementFlag is called before the
                        // success toast.
                        if(DeviceIdentity.verifyLicense(strippedLicense, deviceId)) {
                            DeviceIdentity.saveAgreementFlag(activity);
                            Toast.makeText(activity, R.string.msg_key_code_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, R.string.msg_key_code_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNeutralButton("复制公众号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Copies the public account name, then tries to open a fixed external app
                        // by its package name; any exception from the lookup or the launch is
                        // caught and reported with a toast.
                        AppConfig config = AppConfig.getInstance();
                        String publicAccount = config.getPublicAccount();
                        ClipboardHelper.copyText(activity, publicAccount);
                        Toast.makeText(activity, "公众号已复制到剪贴板", Toast.LENGTH_LONG).show();
                        try {
                            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                            activity.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(activity, "跳转失败，请手动打开", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setOnDismissListener(onDismiss).show();
    }
}
