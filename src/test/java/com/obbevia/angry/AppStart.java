package com.obbevia.angry;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static com.obbevia.angry.Screens.*;

/**
 * The start: opens the gallery named by -Dgallery as the launcher does, prints its title and how
 * many thumbnails it shows, and writes a PNG of the screen to target/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        String gallery = System.getProperty("gallery", "Gallery120767");
        Activity screen = startFromLauncher(gallery.replace("Gallery", ""));
        RecyclerView grid = screen.findViewById(R.id.recycler);
        ImageView[] thumbnails = new ImageView[grid.getChildCount()];
        for (int i = 0; i < thumbnails.length; i++) {
            thumbnails[i] = grid.getChildAt(i).findViewById(R.id.thumbnail);
        }
        awaitImages(thumbnails);

        View window = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File png = new File("target", gallery + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(gallery + ": title \"" + screen.getActionBar().getTitle() + "\", "
                + thumbnails.length + " thumbnails shown, screen in " + png.getAbsolutePath());
    }
}
