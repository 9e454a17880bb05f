/*
 * Apart from Launch.home succeeding it asserts nothing; the output is for a person to read. Native
 * graphics mode makes draw produce real pixels, which the default mode does not.
 */
package com.selroza.alqurantwo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test of a job: opens the manifest's launcher activity as the device would,
 * draws it to target/screen.png and prints what it shows. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HomeActivity home = Launch.home();

        View decor = home.getWindow().getDecorView();
        // Size comes from layout done during setup; a zero width or height would make createBitmap
        // throw.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Launcher activity: " + home.getClass().getName());
        System.out.println("Action bar title: " + home.getSupportActionBar().getTitle());
        System.out.println("Pager position: " + Launch.pager(home).getCurrentItem());
        Menu menu = Launch.menu(home);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle());
        }
        System.out.println("Screen drawn to target/screen.png (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }
}
