/*
 * Resolves the launcher activity from the manifest instead of naming it, so it opens whichever
 * screen the manifest marks as the entry point. NATIVE graphics mode makes drawing produce real
 * pixels, and the decor view is drawn into a bitmap sized to the laid-out window and written as
 * PNG. printTexts then walks the view tree depth first and prints each visible, non-empty text,
 * which gives a text view of the same screen as the picture. OutsideServices stays open for the
 * whole run and is closed at the end.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import outside.OutsideServices;

/**
 * The start: opens the app under Robolectric through the manifest's launcher intent, saves a picture of
 * its window as target/main-screen.png and prints the texts shown. Run by the README's start command;
 * its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        try (OutsideServices services = OutsideServices.start("ip-locations.csv")) {
            Context context = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest, and its class name is loaded by
            // reflection so the screen is not hard-coded.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> screen =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
            // Draining the main looper lets the screen's startup posts show up in the picture.
            shadowOf(Looper.getMainLooper()).idle();

            View window = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which setup has already measured.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File file = new File("target/main-screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Opened " + screen.getSimpleName() + "; picture: " + file.getAbsolutePath());
            printTexts(window);
        }
    }

    private static void printTexts(View view) {
        // Only text views that are shown and non-empty print. Buttons are text views too, so their
        // labels print as well.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // The recursion visits children in layout order, so the output follows the view tree
            // depth first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
