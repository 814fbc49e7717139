package com.dranotix.android_presencesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Not a test (name doesn't match surefire's *Test): started by RunApp via JUnitCore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test public void launch() throws Exception {
        com.dranotix.standin.StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Robolectric does not create the manifest's ContentProviders (androidx.startup etc.): do it as Android would
        android.content.pm.PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS);
        // GET_PROVIDERS asks for the declared providers; the array can be null when the manifest
        // declares none.
        if (pi.providers != null) for (android.content.pm.ProviderInfo p : pi.providers) {
            // Passing the ProviderInfo gives the provider its authority; a provider class that
            // cannot be loaded throws and stops the launch.
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class)).create(p);
            System.out.println("Provider: " + p.name + " (" + p.authority + ")");
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when no activity handles MAIN with the LAUNCHER
        // category.
        if (launch == null) throw new IllegalStateException("no launcher activity in manifest");
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives the activity through create, start and resume; visible attaches its window
        // so the decor view gets a size.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
        // About half a second, 50 rounds of 10 ms, lets work finished on other threads post back
        // to the main looper and run.
        for (int i = 0; i < 50; i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
        System.out.println("ProcessLifecycleOwner: " + androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        View root = activity.getWindow().getDecorView();
        endAnimations(root);
        dump(root, 0);
        // createBitmap throws on a zero width or height, so the decor view must already have been
        // laid out.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The app.screenshot system property overrides the path; a relative path resolves against
        // the working directory.
        File out = new File(System.getProperty("app.screenshot", "target/screenshot.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        // Quality 100 has no effect for lossless PNG.
        try (FileOutputStream fos = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, fos); }
        System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out);
    }

    /** A manual draw does not advance view animations (the welcome screen fades its controls in): show their end state. */
    private static void endAnimations(View v) {
        // Recurses through every descendant, so nested views that fade in are also drawn as they
        // end up.
        if (v.getAnimation() != null) v.clearAnimation();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) endAnimations(((ViewGroup) v).getChildAt(i));
    }

    /**
     * Prints one line per view, indented two spaces per level, e.g. a visible TextView with id
     * title at depth 1: "  android.widget.TextView #title "Hi" [0,0 100x50]".
     */
    private static void dump(View v, int depth) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            // Runtime-generated ids have no resource entry, so the lookup throws and the id is
            // printed in hex.
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = " #0x" + Integer.toHexString(v.getId()); }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Any state other than VISIBLE or GONE is printed as invisible.
        String vis = v.getVisibility() == View.VISIBLE ? "" : " (" + (v.getVisibility() == View.GONE ? "gone" : "invisible") + ")";
        System.out.println("  ".repeat(depth) + v.getClass().getName() + id + text + vis
            + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
