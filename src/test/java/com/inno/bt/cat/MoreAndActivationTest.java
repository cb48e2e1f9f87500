/*
 * Screen tests for the More tab and the pro activation dialog, each on a new MainActivity. Tapping
 * an item is checked through the intent it starts or the dialog it shows. Activation behaves
 * differently with and without the storage permission: without it, the dialog leads to the app's
 * settings page, and with it, the dialog shows the device code and checks the entered code. The
 * device code and preference tests call DeviceIdentity and PreferencesHelper directly, using the
 * activity as their Context.
 */
package com.inno.bt.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.magnet.torrent.cat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import android.os.Environment;

import app.support.DeviceIdentity;
import app.util.PreferencesHelper;
import proxy.ProxySettings;

/**
 * The More tab's items, and pro activation with its licence check in force.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAndActivationTest {

    /**
     * JUnit creates a new test instance per method, so each test starts from a newly set-up
     * MainActivity.
     */
    private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private void tapMore(int id) {
        main.findViewById(id).performClick();
    }

    private static View dialogView() {
        return Ui.latestDialog().getWindow().getDecorView();
    }

    private static void grantStorage() {
        // Activation only shows the device code once this permission is granted. The test without
        // it ends up at the app's settings page instead.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void moreItemsOpenTheirScreens() {
        // The version label reads name 2.1 with code 21 in parentheses. The feedback subject and
        // the about screen repeat the same values.
        assertEquals("2.1(21)", ((TextView) main.findViewById(R.id.version)).getText().toString());

        tapMore(R.id.feedback);
        // Feedback starts a chooser. The wrapped intent is a mailto link whose subject holds the
        // app name and version.
        Intent mail = Ui.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("磁力猫_2.1意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        tapMore(R.id.about);
        Intent about = Ui.nextStarted();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(Ui.texts(aboutScreen.getWindow().getDecorView()).toString().contains("磁力猫 2.1(21)"));

        tapMore(R.id.qq);
        assertEquals(ContactActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        tapMore(R.id.more_app);
        assertEquals(MoreAppsActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());

        tapMore(R.id.share);
        Intent share = Ui.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("磁力猫 https://example.com/magnetcat/download", share.getStringExtra(Intent.EXTRA_TEXT));

        // The FAQ dialog's negative button opens the download page.
        tapMore(R.id.action_qa);
        AlertDialog faq = (AlertDialog) Ui.latestDialog();
        faq.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertEquals("https://example.com/magnetcat/download", Ui.nextStarted().getDataString());
    }

    @Test
    public void howToUseDialogLinksAndCloses() {
        tapMore(R.id.how_to_use);
        Dialog dialog = Ui.latestDialog();
        assertEquals("[搜索到资源后，点击结果可打开、极速下载、复制或分享磁力链接。, 下载迅雷, 下载极速下载软件, 使用帮助, 关闭]",
                Ui.texts(dialog.findViewById(R.id.close).getRootView()).toString());
        // The help button closes the dialog before opening the help page, and the close button
        // only closes it.
        dialog.findViewById(R.id.bt_help).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://example.com/magnetcat/help.html", Ui.nextStarted().getDataString());

        tapMore(R.id.how_to_use);
        Ui.latestDialog().findViewById(R.id.bt_suofeng).performClick();
        assertEquals("https://example.com/magnetcat/download", Ui.nextStarted().getDataString());

        tapMore(R.id.how_to_use);
        Ui.latestDialog().findViewById(R.id.close).performClick();
        assertFalse(Ui.latestDialog().isShowing());
    }

    @Test
    public void proxySwitchNeedsProAndShowsTheStoredSetting() {
        tapMore(R.id.proxy);
        // Without pro, tapping proxy shows a dialog with the missing-permission text instead of
        // switching.
        assertTrue(Ui.texts(dialogView()).contains("缺少必要权限"));

        ProxySettings.setEnabled(main, true);
        // The switch is read from the stored setting when the screen is created, so a setting
        // stored earlier shows as checked on a new MainActivity.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((Switch) restarted.findViewById(R.id.sw_proxy)).isChecked());
    }

    @Test
    public void activationWithoutPermissionOpensAppSettings() {
        main.findViewById(R.id.pro).performClick();
        ((AlertDialog) Ui.latestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent settings = Ui.nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Without storage permission, the dialog's positive button opens this app's details in
        // system settings, addressed by its package.
        assertEquals("package:com.magnet.torrent.cat", settings.getDataString());
    }

    @Test
    public void activationShowsTheDeviceCodeAndRefusesCodes() {
        grantStorage();
        main.findViewById(R.id.pro).performClick();
        AlertDialog dialog = (AlertDialog) Ui.latestDialog();
        String deviceId = DeviceIdentity.getDeviceId(main);
        assertEquals("设备码: " + deviceId, ((TextView) dialog.findViewById(R.id.tv_imei)).getText().toString());
        dialog.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(deviceId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((EditText) dialog.findViewById(R.id.editText)).setText(" \r\n ");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Ui.latestDialog();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.pro).performClick();
        dialog = (AlertDialog) Ui.latestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Q0FU JiAx\nMjM0");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Ui.latestDialog();
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        assertFalse((Boolean) PreferencesHelper.getPref(main, "a_a", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_pro_action).getVisibility());
    }

    @Test
    public void deviceIdIsKeptInPreferencesAndInAFile() {
        String id = DeviceIdentity.getDeviceId(main);
        // The id is 16 digits starting with 66, and later calls return the same one.
        assertTrue(id, id.matches("66\\d{14}"));
        File kept = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "android_clm.pdf");
        assertEquals(id, DeviceIdentity.getDeviceId(main));
        assertEquals(id, PreferencesHelper.getPref(main, "imei_code", ""));

        // After the file copy is deleted, the id still comes back unchanged from preferences, and
        // the file is written again.
        assertTrue(kept.delete());
        assertEquals(id, DeviceIdentity.getDeviceId(main));
        assertTrue(kept.exists());
    }

    @Test
    public void preferencesKeepEachTypeAndOthersAsText() {
        PreferencesHelper.putPref(main, "s", "x");
        PreferencesHelper.putPref(main, "i", 3);
        PreferencesHelper.putPref(main, "b", true);
        PreferencesHelper.putPref(main, "f", 1.5f);
        PreferencesHelper.putPref(main, "l", 7L);
        // A type without its own setter, such as a StringBuilder, is kept as its text, so reading
        // with a String default gives "sb".
        PreferencesHelper.putPref(main, "o", new StringBuilder("sb"));
        assertEquals("x", PreferencesHelper.getPref(main, "s", ""));
        assertEquals(3, PreferencesHelper.getPref(main, "i", 0));
        assertEquals(true, PreferencesHelper.getPref(main, "b", false));
        assertEquals(1.5f, PreferencesHelper.getPref(main, "f", 0f));
        assertEquals(7L, PreferencesHelper.getPref(main, "l", 0L));
        assertEquals("sb", PreferencesHelper.getPref(main, "o", ""));
        // The default's type picks the getter. A Character default has none, so null comes back
        // even though the key holds a String.
        assertEquals(null, PreferencesHelper.getPref(main, "s", 'c'));
    }
}
