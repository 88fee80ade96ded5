/*
 * Runs the app as a chain of screens. Each activity is set up, idled until it finishes and
 * recorded. The intent it started then builds the next activity, and the loop ends when no start
 * was recorded. NATIVE graphics mode makes draw() render real pixels into the bitmap.
 */
package com.melmeren.hometv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmeren.hometv.activities.SplashScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (README): starts the launcher screen against the stand-in server, follows
 * the screens it opens and writes a screenshot and the visible texts of each to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The counter i numbers the output files, so their names follow the order the screens
        // appeared.
        for (int i = 1; screen != null; i++) {
            idleUntil(screen::isFinishing);
            record(screen, i);
            Intent next = nextStartedActivity();
            // The next activity is built with the started intent itself, so its extras reach that
            // screen.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void record(Activity activity, int index) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 1280×720 makes every screenshot that size, whatever
        // the emulated display is. The bitmap below must match those dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Produces names such as "1-SplashScreen" shared by the .png and .txt files.
        String name = index + "-" + activity.getClass().getSimpleName();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Files.write(new File(dir, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("screen " + name + ":\n" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view skips its whole subtree. The walk is depth-first, so the texts follow the
        // view tree's order.
        if (view.getVisibility() != View.VISIBLE) return;
        // Button and EditText are TextView subclasses, so their texts are collected too; empty
        // texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
