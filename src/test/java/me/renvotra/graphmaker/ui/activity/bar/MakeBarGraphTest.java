/*
 * Drives the bar editor through both screens. One remaining row must be enough to make a graph,
 * and removing that last row must make the action show an error toast and start nothing.
 */
package me.renvotra.graphmaker.ui.activity.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.model.GraphPoint;

import static me.renvotra.graphmaker.EditorSteps.fillRow;
import static me.renvotra.graphmaker.EditorSteps.nameSeries;

@RunWith(RobolectricTestRunner.class)
public class MakeBarGraphTest {

    @Test
    public void oneRowIsEnoughForABarGraph() {
        Intent toValues = nameSeries(Robolectric.buildActivity(MakeBarEditNameActivity.class).setup().get(), "Stock");
        assertEquals(MakeBarEditValueActivity.class.getName(), toValues.getComponent().getClassName());
        Activity values = Robolectric.buildActivity(MakeBarEditValueActivity.class, toValues).setup().get();
        ViewGroup rows = values.findViewById(R.id.makeLineEditValueLayoutRows);
        // Only row 1 is filled. Row 0 stays empty and is removed, so the one point sent is Apples
        // with Sales 12 and Costs 8.
        fillRow(rows.getChildAt(1), "Apples", 12, 8);
        rows.getChildAt(0).findViewById(R.id.makeGraphLineRowButtonRemove).performClick();
        // A row is removed only once its animation has run, so the looper is idled before making
        // the graph.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        shadowOf(values).clickMenuItem(R.id.menu_item_make_action);
        Intent toShow = shadowOf(values).getNextStartedActivity();
        assertEquals(ShowBarActivity.class.getName(), toShow.getComponent().getClassName());
        assertEquals("Stock", toShow.getStringExtra("title"));
        ArrayList<GraphPoint> points = toShow.getParcelableArrayListExtra("items");
        assertEquals(1, points.size());
        assertEquals("Apples", points.get(0).labelName);
        // graphItems index 1 is the Costs value, 8.
        assertEquals(8, points.get(0).graphItems.get(1).value);

        // Row 0 is now the Apples row, the only one left.
        rows.getChildAt(0).findViewById(R.id.makeGraphLineRowButtonRemove).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(values).clickMenuItem(R.id.menu_item_make_action);
        // null means the editor started no screen.
        assertNull(shadowOf(values).getNextStartedActivity());
        assertEquals(values.getString(R.string.make_bar_error_no_data), ShadowToast.getTextOfLatestToast());
    }
}
