/*
 * Test helpers that drive the pie and series editors under Robolectric as a person would. They
 * fill the starting rows, set a title and press the menu action, then return the Intent the editor
 * asked to start, which tests pass to buildActivity for the next screen. makeSeriesGraph chains
 * nameSeries into a value screen and then fillRow. Rows are reached by index, so each new editor
 * must already hold enough rows.
 */
package me.renvotra.graphmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;

import me.renvotra.graphmaker.ui.activity.pei.MakePieActivity;

/** What a person does in the editors, as far as the intent that opens the show screen. */
public final class EditorSteps {

    private EditorSteps() {
    }

    /** A pie of Rent 5, Food 3 and Fun 2, from a new pie editor. */
    public static Intent makePie(String title) {
        // setup takes the activity through create, start and resume, so its default rows already
        // sit in the layout. The pie editor must start with at least three.
        Activity pie = Robolectric.buildActivity(MakePieActivity.class).setup().get();
        ViewGroup rows = pie.findViewById(R.id.makePieLayoutRows);
        fill(rows.getChildAt(0), "Rent", "5");
        fill(rows.getChildAt(1), "Food", "3");
        fill(rows.getChildAt(2), "Fun", "2");
        ((EditText) pie.findViewById(R.id.makePieEditTitle)).setText(title);
        // Robolectric records the started activity instead of launching it, so the Intent can be
        // read back on the next line.
        shadowOf(pie).clickMenuItem(R.id.menu_item_make_action);
        return shadowOf(pie).getNextStartedActivity();
    }

    /** Sales and Costs, Jan 5 and 3, Feb 7 and 4, through a line or bar graph's two screens. */
    public static Intent makeSeriesGraph(Class<? extends Activity> nameScreen, Class<? extends Activity> valueScreen, String title) {
        // The value screen must be built from this Intent, because it is what carries the series
        // names and title forward.
        Intent toValues = nameSeries(Robolectric.buildActivity(nameScreen).setup().get(), title);
        Activity values = Robolectric.buildActivity(valueScreen, toValues).setup().get();
        // Both the line and bar value screens keep their rows under this line-named id.
        ViewGroup rows = values.findViewById(R.id.makeLineEditValueLayoutRows);
        fillRow(rows.getChildAt(0), "Jan", 5, 3);
        fillRow(rows.getChildAt(1), "Feb", 7, 4);
        shadowOf(values).clickMenuItem(R.id.menu_item_make_action);
        return shadowOf(values).getNextStartedActivity();
    }

    /** Names the two starting series Sales and Costs, and goes on to the value screen. */
    public static Intent nameSeries(Activity names, String title) {
        ViewGroup rows = names.findViewById(R.id.editNameLayoutRows);
        ((EditText) rows.getChildAt(0).findViewById(R.id.makeGraphRowEditName)).setText("Sales");
        ((EditText) rows.getChildAt(1).findViewById(R.id.makeGraphRowEditName)).setText("Costs");
        ((EditText) names.findViewById(R.id.editNameEditTitle)).setText(title);
        shadowOf(names).clickMenuItem(R.id.menu_item_next_action);
        return shadowOf(names).getNextStartedActivity();
    }

    /** Fills a pie row's name and value. */
    public static void fill(View row, String name, String value) {
        ((EditText) row.findViewById(R.id.makeGraphRowEditName)).setText(name);
        ((EditText) row.findViewById(R.id.makeGraphRowEditQuantity)).setText(value);
    }

    /** Fills a value screen's row: its label and one value per series. */
    public static void fillRow(View row, String label, int... values) {
        ((EditText) row.findViewById(R.id.makeGraphLineRowEditLabelName)).setText(label);
        ViewGroup fields = row.findViewById(R.id.makeGraphLineRowItemParentLayout);
        // Values are matched to series fields by child index, so values[0] goes to Sales and
        // values[1] to Costs. Passing more values than there are fields reaches a null child and
        // throws.
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i).findViewById(R.id.makeGraphLineRowEditItemValue)).setText(String.valueOf(values[i]));
        }
    }
}
