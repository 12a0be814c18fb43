/*
 * Checks the saved-graph list screen end to end. Two graphs are made through the editors and saved
 * from their show screens. Then the list is built to check each row's title, type and timestamp,
 * and that a tap reopens the right editor filled from the database. It also checks that the remove
 * button deletes at once but keeps the row until its animation has run.
 */
package me.renvotra.graphmaker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.renvotra.graphmaker.EditorSteps;
import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.db.GraphDao;
import me.renvotra.graphmaker.model.GraphPoint;
import me.renvotra.graphmaker.ui.activity.line.MakeLineEditNameActivity;
import me.renvotra.graphmaker.ui.activity.line.MakeLineEditValueActivity;
import me.renvotra.graphmaker.ui.activity.line.ShowLineActivity;
import me.renvotra.graphmaker.ui.activity.pei.MakePieActivity;
import me.renvotra.graphmaker.ui.activity.pei.ShowPieActivity;

@RunWith(RobolectricTestRunner.class)
public class SavedGraphListActivityTest {

    /** Saves a pie titled Spending and a line graph titled Quarter from their show screens. */
    private static void saveTwoGraphs() {
        // The pie is saved first and the line graph second, so list position 0 is Spending and 1
        // is Quarter in every test here.
        Activity pie = Robolectric.buildActivity(ShowPieActivity.class, EditorSteps.makePie("Spending")).setup().get();
        shadowOf(pie).clickMenuItem(R.id.menu_item_save_local_action);
        Intent line = EditorSteps.makeSeriesGraph(MakeLineEditNameActivity.class, MakeLineEditValueActivity.class, "Quarter");
        shadowOf(Robolectric.buildActivity(ShowLineActivity.class, line).setup().get()).clickMenuItem(R.id.menu_item_save_local_action);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsEachSavedGraph() {
        saveTwoGraphs();
        Activity list = Robolectric.buildActivity(SavedGraphListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.savedGraphListView);
        // getChildCount counts the row views the ListView has laid out, not the adapter's items.
        assertEquals(2, listView.getChildCount());
        View line = listView.getChildAt(1);
        assertEquals("Quarter", text(line, R.id.savedGraphListRowTitle));
        assertEquals(list.getString(R.string.graph_line), text(line, R.id.savedGraphListRowGraphType));
        // The timestamp must read as a four-digit year, then two-digit month, day, hour, minute
        // and second, with / and : as separators.
        assertTrue(text(line, R.id.savedGraphListRowTimeStamp).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void tapReopensAPieWithItsRowsSettingsAndTitle() {
        saveTwoGraphs();
        Activity list = Robolectric.buildActivity(SavedGraphListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.savedGraphListView);
        // The tap goes to the parent view inside row 0, the pie.
        listView.getChildAt(0).findViewById(R.id.savedGraphListRowParent).performClick();

        Intent reopen = shadowOf(list).getNextStartedActivity();
        // A pie reopens in its single editor screen, built below from the same Intent.
        assertEquals(MakePieActivity.class.getName(), reopen.getComponent().getClassName());
        Activity pie = Robolectric.buildActivity(MakePieActivity.class, reopen).setup().get();
        assertEquals("Spending", ((EditText) pie.findViewById(R.id.makePieEditTitle)).getText().toString());
        ViewGroup rows = pie.findViewById(R.id.makePieLayoutRows);
        // Three rows, exactly the ones saved, read back from the database.
        assertEquals(3, rows.getChildCount());
        assertEquals("Food", ((EditText) rows.getChildAt(1).findViewById(R.id.makeGraphRowEditName)).getText().toString());
        assertEquals("3", ((EditText) rows.getChildAt(1).findViewById(R.id.makeGraphRowEditQuantity)).getText().toString());
        // The second row's colour, sent to the page as #1976d2, is named Blue on its colour
        // button.
        assertEquals("Blue", ((TextView) rows.getChildAt(1).findViewById(R.id.makeGraphRowButtonColor)).getText().toString());
        // makePie never touched the checkboxes, so these are the defaults that were saved: list
        // name on, graph ratio off.
        assertTrue(((CheckBox) pie.findViewById(R.id.makePieCheckBoxListName)).isChecked());
        assertFalse(((CheckBox) pie.findViewById(R.id.makePieCheckBoxGraphRation)).isChecked());
    }

    @Test
    public void tapReopensALineGraphWithItsTitleSeriesAndValues() {
        saveTwoGraphs();
        Activity list = Robolectric.buildActivity(SavedGraphListActivity.class).setup().get();
        ((ListView) list.findViewById(R.id.savedGraphListView)).getChildAt(1).findViewById(R.id.savedGraphListRowParent).performClick();

        Intent reopen = shadowOf(list).getNextStartedActivity();
        // A line graph reopens at its name screen, and its values travel on through the next step.
        assertEquals(MakeLineEditNameActivity.class.getName(), reopen.getComponent().getClassName());
        Activity names = Robolectric.buildActivity(MakeLineEditNameActivity.class, reopen).setup().get();
        assertEquals("Quarter", ((EditText) names.findViewById(R.id.editNameEditTitle)).getText().toString());
        ViewGroup rows = names.findViewById(R.id.editNameLayoutRows);
        assertEquals("Costs", ((EditText) rows.getChildAt(1).findViewById(R.id.makeGraphRowEditName)).getText().toString());

        // Nothing is edited, so stepping through both screens must give back the saved title and
        // points unchanged.
        shadowOf(names).clickMenuItem(R.id.menu_item_next_action);
        Activity values = Robolectric.buildActivity(MakeLineEditValueActivity.class, shadowOf(names).getNextStartedActivity()).setup().get();
        shadowOf(values).clickMenuItem(R.id.menu_item_make_action);
        Intent show = shadowOf(values).getNextStartedActivity();
        assertEquals("Quarter", show.getStringExtra("title"));
        ArrayList<GraphPoint> points = show.getParcelableArrayListExtra("items");
        assertEquals(2, points.size());
        assertEquals("Feb", points.get(1).labelName);
        // 4 is Feb's Costs value entered by makeSeriesGraph.
        assertEquals(4, points.get(1).graphItems.get(1).value);
    }

    @Test
    public void removeDeletesTheGraphAndTheRowLeaves() {
        saveTwoGraphs();
        Activity list = Robolectric.buildActivity(SavedGraphListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.savedGraphListView);
        listView.getChildAt(0).findViewById(R.id.savedGraphListRowButtonRemove).performClick();
        // The database change is immediate. The adapter still holds both rows at this point.
        assertEquals(1, GraphDao.getAllGraph().size());
        // The list reloads once the row's animation has run.
        assertEquals(2, listView.getAdapter().getCount());

        // Idling the main looper for a second lets the row's animation finish, so its end callback
        // can reload the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals(1, listView.getChildCount());
        // Quarter moves up to position 0 once the pie's row has gone.
        assertEquals("Quarter", text(listView.getChildAt(0), R.id.savedGraphListRowTitle));
    }
}
