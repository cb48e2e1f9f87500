package com.inno.bt.cat;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user would: wait for the screen, read its texts, tap a text.
 */
public final class Ui {

    /** Runs the main looper and its clock until the condition holds; fails after 15 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the view under root whose text is text. */
    public static void tap(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    public static Dialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    public static Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
