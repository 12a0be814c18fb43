/*
 * One JUnit method builds the launcher activity under Robolectric with native graphics and walks
 * its decor view depth-first, printing the text of every shown TextView. It then draws the decor
 * view into a bitmap and writes it as a PNG.
 */
package me.renvotra.graphmaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import me.renvotra.graphmaker.ui.activity.TopActivity;

/**
 * The start, not a test: `mvn test -Dtest=Start` starts the app at its launcher screen as a
 * device would, prints the texts it shows and writes a picture of it to target/top.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);

        // The decor view's size comes from setup's layout pass. If either side were 0,
        // createBitmap would throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist.
        // PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/top.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/top.png");
    }

    private static void printTexts(View view) {
        // isShown skips texts in hidden views and under hidden ancestors. Buttons and EditTexts
        // are TextViews too, so their texts are printed as well.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
