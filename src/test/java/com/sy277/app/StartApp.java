/*
 * Walks the app from its launcher screen to wherever it settles. Each loop step first lets the
 * main looper and worker threads run. It then handles a showing dialog (tap confirm, grant
 * permissions) or a screen (print texts, save a picture, wait for the next activity). When an
 * activity starts another, the runner builds the new one itself, since Robolectric only records
 * started intents. The walk stops after 12 steps, when no dialog button or next screen is found,
 * or when the launcher class is absent.
 */
package com.sy277.app;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start example (README): boots the app under Robolectric from its launcher as a first-time user
 * would (agrees to the privacy dialog, grants the permissions), follows the route the app takes, and
 * for each screen prints its activity and visible texts and writes a PNG to target/screens/.
 * System properties isMarketChannel / isDealStore / appStore pick the flavour (AppTestRunner).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Screenshot counter, incremented before use so the first file is numbered 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        App app = AppStartTest.startedApp();
        System.out.println("[start] App started: " + app.getPackageName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertFalse(found.isEmpty());
        Class<? extends Activity> first;
        try {
            // The launcher name comes from the manifest. If no class by that name exists, the walk
            // ends quietly after start-up.
            first = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] launcher " + found.get(0).activityInfo.name + " is not built yet: the app stops after App.onCreate");
            return;
        }
        // setup drives the activity through create, start and resume, and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(first, launcher).setup();
        Activity activity = controller.get();
        // At most 12 steps, so screens that keep opening one another cannot loop forever.
        for (int step = 0; step < 12 && activity != null; step++) {
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(activity.getClass().getSimpleName() + " dialog", dialog.getWindow().getDecorView());
                // If neither confirm button is shown, the dialog cannot be answered and the walk
                // stops. After a tap, the same activity is looked at again on the next step.
                if (!click(dialog.getWindow().getDecorView(), app, "tvBtnSure", "tv_commit")) break;
                grantRequestedPermissions(activity);
                continue;
            }
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            Activity current = activity;
            Intent next = nextScreen(current);
            // No activity was started yet. The looper clock is advanced 100ms per poll for up to
            // 15 seconds of real time. Timing out is not a failure; it just means the app stays on
            // this screen.
            if (next == null) {
                try {
                    // Timers (the ad's skip countdown) run on the main looper's clock: let it run.
                    TestSupport.await(() -> {
                        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                        return shadowOf(current).peekNextStartedActivity() != null || current.isFinishing();
                    }, 15_000);
                } catch (AssertionError stays) {
                    System.out.println("[start] the app stays on " + current.getClass().getSimpleName());
                }
                next = nextScreen(current);
            }
            if (next == null) break;
            System.out.println("[start] -> " + next.getComponent().getClassName());
            // A screen that finished itself is destroyed, as the system does, so its timers stop.
            if (current.isFinishing()) controller.pause().stop().destroy();
            // The next screen is built from the recorded intent, so its extras reach the new
            // activity.
            controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            activity = controller.get();
        }
    }

    /** The next activity the app started; requests without a component (permissions) are skipped. */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        // Drains the recorded starts, skipping intents without a component such as permission
        // requests. Returns null once the queue is empty.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
        }
        return next;
    }

    /**
     * Runs the main looper 20 times with 25ms sleeps, about half a second, so results posted from
     * other threads are handled. An interrupt ends it early.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Grants what the app asked for and answers the fragment that asked. */
    private static void grantRequestedPermissions(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Every fragment is answered with the activity's last recorded request. If there was
            // none, nothing is granted.
            String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                    : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            if (asked == null) return;
            shadowOf(activity.getApplication()).grantPermissions(asked);
            // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // asked permission is reported granted.
            int[] results = new int[asked.length];
            f.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
        }
    }

    private static boolean click(View root, App app, String... ids) {
        for (String id : ids) {
            // Ids are resolved by name at run time. The first named view that is shown is tapped;
            // false when none is.
            View view = root.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
            if (view != null && view.isShown()) {
                System.out.println("[start] tap " + id);
                view.performClick();
                return true;
            }
        }
        return false;
    }

    private void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[start] screen " + name + ": " + texts);
        int w = 1080, h = 1920;
        // Every picture is 1080x1920: EXACTLY specs force that size whatever the configured
        // display.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Example: shot 3 named "SplashActivity dialog" is written as
        // 03-SplashActivity-dialog.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name.replace(' ', '-'))))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE views are skipped with their whole subtree. Texts are gathered
        // depth-first, and any longer than 40 characters is cut to 40 plus an ellipsis.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            texts.add(text.length() > 40 ? text.substring(0, 40) + "…" : text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
