package com.sy277.app;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

/**
 * The start example (README): boots the app under Robolectric as its launcher would, and prints how
 * far it gets.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        App app = AppStartTest.startedApp();
        assertNotNull(app.getSecretKey());
        System.out.println("[start] App started: " + app.getPackageName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertFalse(found.isEmpty());
        String name = found.get(0).activityInfo.name;
        try {
            Class.forName(name);
            System.out.println("[start] launcher: " + name);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] launcher " + name + " is not built yet: the app stops after App.onCreate");
        }
    }
}
