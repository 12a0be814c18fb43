/*
 * Robolectric tests of the two-screen line graph editor. The series-name screen starts the value
 * screen with an intent. The value screen's make action starts ShowLineActivity with a "title"
 * extra and a GraphPoint list under "items", where each point has a labelName and graphItems, one
 * per series. The tests check that result, that entered values survive going back and recreating
 * either screen, and that a toast refuses making when rows or series are missing.
 */
package me.renvotra.graphmaker.ui.activity.line;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.renvotra.graphmaker.EditorSteps;
import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.model.GraphPoint;

import static me.renvotra.graphmaker.EditorSteps.fillRow;
import static me.renvotra.graphmaker.EditorSteps.nameSeries;

@RunWith(RobolectricTestRunner.class)
public class MakeLineGraphTest {

    @Test
    public void namesThenValuesMakeTheLineGraph() {
        // The asserts fix what this helper must yield: two points, the second labelled Feb, whose
        // second series is Costs at 4 with the same colour a pie's second row gets.
        Intent toShow = EditorSteps.makeSeriesGraph(MakeLineEditNameActivity.class, MakeLineEditValueActivity.class, "Quarter");
        assertEquals(ShowLineActivity.class.getName(), toShow.getComponent().getClassName());
        assertEquals("Quarter", toShow.getStringExtra("title"));
        ArrayList<GraphPoint> points = toShow.getParcelableArrayListExtra("items");
        assertEquals(2, points.size());
        assertEquals("Feb", points.get(1).labelName);
        assertEquals("Costs", points.get(1).graphItems.get(1).name);
        assertEquals(4, points.get(1).graphItems.get(1).value);
        assertEquals("#1976d2", points.get(1).graphItems.get(1).colorHex);
    }

    @Test
    public void backKeepsTheValues() {
        // The controller is kept so the name screen can be recreated after the value screen has
        // returned.
        ActivityController<MakeLineEditNameActivity> namesController = Robolectric.buildActivity(MakeLineEditNameActivity.class).setup();
        Activity names = namesController.get();
        // This intent builds the value screen and is later given to receiveResult as the request
        // that produced the result.
        Intent toValues = nameSeries(names, "Q");
        Activity values = Robolectric.buildActivity(MakeLineEditValueActivity.class, toValues).setup().get();
        ViewGroup rows = values.findViewById(R.id.makeLineEditValueLayoutRows);
        fillRow(rows.getChildAt(0), "Jan", 5, 3);
        fillRow(rows.getChildAt(1), "Feb", 7, 4);
        // The value screen opens with two rows, so the added row is index 2.
        values.findViewById(R.id.makeLineEditValueButtonAddRow).performClick();
        fillRow(rows.getChildAt(2), "Mar", 9, 1);

        // Back finishes the value screen with a result that Robolectric only records;
        // receiveResult hands it to the separately built name screen by hand.
        values.onBackPressed();
        shadowOf(names).receiveResult(toValues, shadowOf(values).getResultCode(), shadowOf(values).getResultIntent());
        // The name screen is recreated while the value screen is away; the values stay.
        names = namesController.recreate().get();
        shadowOf(names).clickMenuItem(R.id.menu_item_next_action);
        values = Robolectric.buildActivity(MakeLineEditValueActivity.class, shadowOf(names).getNextStartedActivity()).setup().get();

        shadowOf(values).clickMenuItem(R.id.menu_item_make_action);
        ArrayList<GraphPoint> points = shadowOf(values).getNextStartedActivity().getParcelableArrayListExtra("items");
        assertEquals(3, points.size());
        assertEquals("Mar", points.get(2).labelName);
        // fillRow's two numbers map in order to graphItems 0 and 1: Mar was filled with 9 and 1.
        assertEquals(9, points.get(2).graphItems.get(0).value);
        assertEquals(1, points.get(2).graphItems.get(1).value);
    }

    @Test
    public void valueScreenKeepsItsRowsWhenRecreated() {
        Intent toValues = nameSeries(Robolectric.buildActivity(MakeLineEditNameActivity.class).setup().get(), "Q");
        ActivityController<MakeLineEditValueActivity> controller = Robolectric.buildActivity(MakeLineEditValueActivity.class, toValues).setup();
        // Only row 1 is filled; row 0 stays empty but is still kept, as Feb is point 1 after
        // recreation.
        fillRow(((ViewGroup) controller.get().findViewById(R.id.makeLineEditValueLayoutRows)).getChildAt(1), "Feb", 7, 4);

        Activity values = controller.recreate().get();
        ViewGroup rows = values.findViewById(R.id.makeLineEditValueLayoutRows);
        assertEquals(2, rows.getChildCount());
        shadowOf(values).clickMenuItem(R.id.menu_item_make_action);
        ArrayList<GraphPoint> points = shadowOf(values).getNextStartedActivity().getParcelableArrayListExtra("items");
        assertEquals("Feb", points.get(1).labelName);
        assertEquals(4, points.get(1).graphItems.get(1).value);
    }

    @Test
    public void fewerThanTwoRowsOrNoSeriesGiveAToast() {
        Intent toValues = nameSeries(Robolectric.buildActivity(MakeLineEditNameActivity.class).setup().get(), "Q");
        Activity values = Robolectric.buildActivity(MakeLineEditValueActivity.class, toValues).setup().get();
        ViewGroup rows = values.findViewById(R.id.makeLineEditValueLayoutRows);
        // Line rows have their own remove button id, unlike the name rows'
        // makeGraphRowButtonRemove.
        rows.getChildAt(0).findViewById(R.id.makeGraphLineRowButtonRemove).performClick();
        // The row is removed only after its animation; idling the main looper for a second lets it
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, rows.getChildCount());
        // One row is fewer than two, so make starts nothing and shows make_line_error_no_data.
        shadowOf(values).clickMenuItem(R.id.menu_item_make_action);
        assertNull(shadowOf(values).getNextStartedActivity());
        assertEquals(values.getString(R.string.make_line_error_no_data), ShadowToast.getTextOfLatestToast());

        Activity names = Robolectric.buildActivity(MakeLineEditNameActivity.class).setup().get();
        ViewGroup nameRows = names.findViewById(R.id.editNameLayoutRows);
        // Each removal lands only once the looper is idled, so rows are removed one at a time
        // until none are left.
        while (nameRows.getChildCount() > 0) {
            nameRows.getChildAt(0).findViewById(R.id.makeGraphRowButtonRemove).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        shadowOf(names).clickMenuItem(R.id.menu_item_next_action);
        assertNull(shadowOf(names).getNextStartedActivity());
        // With no series the name screen shows the pie's no-data string.
        assertEquals(names.getString(R.string.make_pie_error_no_data), ShadowToast.getTextOfLatestToast());
    }
}
