/*
 * Draws an activity's whole window into an ARGB bitmap and writes it as a full-quality PNG to
 * sdcard/<title>.png, creating the folder first. Write errors are printed, not thrown.
 */
package com.tortator.myapplication.weight;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏 保存为 sdcard/标题.png 导出PDF时从这里读回
 */
public class ScreenShot {
    public static void shoot(Activity activity, String title) {
        View view = activity.getWindow().getDecorView();
        // The window must already be laid out, because createBitmap needs a nonzero width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("sdcard/" + title + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
