/*
 * Runs its own single test through JUnitCore from main and exits with 0 or 1. The test launches
 * the app's launcher activity, prints each visible non-empty text in the view tree depth-first,
 * and renders the decor view into a PNG. NATIVE graphics mode and the fixed w411dp-h731dp size let
 * the draw produce real pixels of a known size.
 */
package com.MiriRa.neonwallpaper.butterflywallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start, not a test: launches the app in Robolectric, prints the texts on screen and
 * writes target/start.png of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class start {

    public static void main(String[] args) {
        // Robolectric's runner is applied through the class's RunWith annotation.
        Result result = JUnitCore.runClasses(start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Failure traces have gone to stderr already, and the exit code lets a shell tell success
        // apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void screen() throws Exception {
        Activity activity = launcher.launch().get();
        View window = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(window);
        // createBitmap throws on a zero width or height, so the window must already be laid out by
        // launch's setup.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist. try-with-resources closes
        // the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to target/start.png");
    }

    private static void print(View view) {
        // Returning here also skips the whole subtree, so children of a hidden group are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
