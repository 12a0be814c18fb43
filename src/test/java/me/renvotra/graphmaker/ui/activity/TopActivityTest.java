/*
 * Checks the launcher screen. Each of its five buttons must start its own screen, and each screen
 * must come up from that plain Intent with no extras. The about test also checks that the about
 * text is shown.
 */
package me.renvotra.graphmaker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.ui.activity.bar.MakeBarEditNameActivity;
import me.renvotra.graphmaker.ui.activity.line.MakeLineEditNameActivity;
import me.renvotra.graphmaker.ui.activity.pei.MakePieActivity;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    @Test
    public void eachButtonStartsItsScreen() {
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        int[] buttons = {R.id.topButtonMakePie, R.id.topButtonMakeLine, R.id.topButtonMakeBar,
                R.id.topButtonSaveData, R.id.topButtonAbout};
        List<Class<? extends Activity>> screens = Arrays.asList(MakePieActivity.class, MakeLineEditNameActivity.class,
                MakeBarEditNameActivity.class, SavedGraphListActivity.class, AboutActivity.class);
        // Buttons and screens are paired by index, so the two lists must stay in the same order.
        for (int i = 0; i < buttons.length; i++) {
            top.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the Intent it returns, so each pass sees only the
            // one its own click started.
            Intent started = shadowOf(top).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            // Each screen opens, with nothing handed to it.
            Robolectric.buildActivity(screens.get(i), started).setup();
        }
    }

    @Test
    public void aboutButtonOpensTheAboutText() {
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        top.findViewById(R.id.topButtonAbout).performClick();
        Intent started = shadowOf(top).getNextStartedActivity();

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        // The text is still found by id after AdBannerActivity moved the content into its wrapper.
        assertEquals(about.getString(R.string.about_text),
                ((TextView) about.findViewById(R.id.aboutText)).getText().toString());
    }
}
