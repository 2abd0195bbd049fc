/*
 * Drives a single Robolectric run of the launcher screen. start resolves the launcher activity
 * from the package manager, builds it through setup and waits on its recycler until the thumbnails
 * arrive. It then prints the title, subtitle and counts and draws the decor view into a PNG. Other
 * tests reuse waitForImages and collectImages, passing a single page view as the root.
 */
package com.mivorio.dev672710.app718101;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, run by the README's start command (no test of the suite): launches the
 * activity that the manifest names MAIN/LAUNCHER under Robolectric, the host here, waits for its
 * thumbnails, prints what the screen shows and writes target/app-start.png of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's MAIN/LAUNCHER entry decides which class is built, so the run follows the
        // manifest rather than a class named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start and resume and makes the window visible, so the decor view has
        // a size for the drawing below.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        int shown = waitForImages(grid);

        System.out.println("Launched " + launcher.getName());
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Subtitle: " + activity.getSupportActionBar().getSubtitle());
        System.out.println("Photos: " + grid.getAdapter().getItemCount() + ", thumbnails shown: " + shown);

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the PNG holds the whole window.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory; the target folder must already exist, or
        // FileOutputStream throws.
        File png = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /** Lets Glide deliver on the main looper until each image under root has its picture; answers how many have one. */
    static int waitForImages(View root) throws InterruptedException {
        int shown = 0;
        // The loop runs at most 250 rounds with a 20 ms sleep each, about five seconds, before it
        // gives up and returns the latest count.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            List<ImageView> images = new ArrayList<>();
            collectImages(root, images);
            shown = 0;
            for (ImageView image : images) {
                if (image.getDrawable() != null) {
                    shown++;
                }
            }
            // Requiring at least one image keeps an empty view tree from counting as done; with no
            // ImageViews at all the loop runs every round and answers 0.
            if (shown > 0 && shown == images.size()) {
                break;
            }
            Thread.sleep(20);
        }
        return shown;
    }

    private static void collectImages(View view, List<ImageView> images) {
        // Only ImageViews with an id count, so images without an id do not hold up the wait.
        if (view instanceof ImageView && view.getId() != View.NO_ID) {
            images.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectImages(((ViewGroup) view).getChildAt(i), images);
            }
        }
    }
}
