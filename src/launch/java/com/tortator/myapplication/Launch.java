package com.tortator.myapplication;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric: opens the main screen, lets the gauge's stand-in be found and
 * connected, has it send the readings given in -Dreadings (tenths of a micrometre, an n after one
 * for nFe), prints what the main screen shows and saves its picture as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        App app = new App().connect();
        for (String reading : System.getProperty("readings", "").split(",")) {
            if (!reading.trim().isEmpty()) {
                String word = reading.trim();
                app.read(word.endsWith("n") ? Integer.parseInt(word.substring(0, word.length() - 1)) | 0x8000 : Integer.parseInt(word));
            }
        }
        MainActivity main = app.main;
        System.out.println("gauge:    " + App.text(main, R.id.tv_main_state));
        System.out.println("reading:  " + App.text(main, R.id.tv_main_value) + " " + App.text(main, R.id.tv_main_unit)
                + " " + App.text(main, R.id.tv_main_type));
        System.out.println("readings: " + App.text(main, R.id.tv_main_count));
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture:  target/main-screen.png");
    }
}
