/*
 * Draws the decor view of the activity that AppTest.arrancar() starts into an ARGB_8888 bitmap of
 * the same pixel size, then compresses it as PNG into the file.
 */
package com.valvivel.easyejuice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the launcher activity under Robolectric, the app's host here,
 * and saves the first screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ShotTest {
    @Test
    public void shot() throws Exception {
        MainActivity a = AppTest.arrancar().get();
        View v = a.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on arrancar() handing back
        // an activity whose window has already been measured and laid out.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes this draw real pixels into the bitmap.
        v.draw(new Canvas(b));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target/ does not exist.
        try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
