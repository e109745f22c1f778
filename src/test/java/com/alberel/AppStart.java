package com.alberel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alberel.cargo.R;
import com.alberel.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the backend server replacement on a loopback port, the launcher activity
 * under Robolectric, the texts of the home screen printed and its picture saved as
 * target/home.png. Run it with JUnit's launcher (see README), not as part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("backend server replacement: " + server.baseUrl());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The counter is filled from the server's answer on another thread. Drawing before then
        // would give an empty home screen.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_num_trans)).getText().length() > 0);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The size comes from the layout done in setup(). NATIVE graphics mode is what makes
        // draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must exist or the stream
        // throws.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped along with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView is printed without looking inside it; empty ones print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
