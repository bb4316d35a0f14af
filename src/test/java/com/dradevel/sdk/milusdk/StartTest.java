/*
 * Builds the demo host screen and checks that each of the four button ids is visible with a click
 * listener and that exactly four texts show. It then draws the decor view into a bitmap and writes
 * it as a PNG.
 */
package com.dradevel.sdk.milusdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dradevel.sdk.milusdk.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The program's start (README): the demo host opens against the stand-in server, its screen's
 * texts are printed and a picture of it is saved as target/main-activity.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    @Test
    public void mainActivityShowsItsFourButtons() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View decor = main.getWindow().getDecorView();
        List<String> shown = texts(decor);
        System.out.println("MainActivity shows: " + shown);
        for (String id : new String[]{"denglu", "zhifu", "shangbao", "shangbaos"}) {
            View button = view(main, id);
            assertEquals(id, View.VISIBLE, button.getVisibility());
            assertTrue(id, button.hasOnClickListeners());
        }
        // The text list must hold exactly four entries, so any extra label on the screen fails the
        // test.
        assertEquals(4, shown.size());

        // The bitmap takes the decor view's laid-out size, so it covers the whole window, and
        // ARGB_8888 keeps full colour for the PNG.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // target/ does not exist there.
        File png = new File("target/main-activity.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
