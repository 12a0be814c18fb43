/*
 * Robolectric tests of MakePieActivity, an editor of name, value and colour rows plus a title and
 * display checkboxes. Its make action starts ShowPieActivity with "title", a six-entry boolean
 * "settings" array and a GraphItem list under "items". The tests cover the defaults, adding rows
 * and removing them after their animation, the colour popup, and the no-data toast. They also
 * check the home item opening the drawer and recreation keeping rows, title and checkboxes. Each
 * test reads the next started intent that Robolectric records, where null means make was refused.
 */
package me.renvotra.graphmaker.ui.activity.pei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.renvotra.graphmaker.EditorSteps;
import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.model.GraphItem;

import static me.renvotra.graphmaker.EditorSteps.fill;

@RunWith(RobolectricTestRunner.class)
public class MakePieActivityTest {

    @Test
    public void makeOpensThePieWithTheRowsTitleAndSettings() {
        // By the asserts, this helper's result holds three items, the second Food at 3.
        Intent started = EditorSteps.makePie("Spending");
        assertEquals(ShowPieActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Spending", started.getStringExtra("title"));
        // Names show by default, on the graph and in the list.
        assertArrayEquals(new boolean[]{true, false, false, true, false, false}, started.getBooleanArrayExtra("settings"));
        ArrayList<GraphItem> items = started.getParcelableArrayListExtra("items");
        assertEquals(3, items.size());
        assertEquals("Food", items.get(1).name);
        assertEquals(3, items.get(1).value);
        // The rows start with the first colours, in order.
        assertEquals("#1976d2", items.get(1).colorHex);
    }

    @Test
    public void addedAndRemovedRows() {
        // A new screen has three rows, so one add makes four.
        MakePieActivity pie = Robolectric.buildActivity(MakePieActivity.class).setup().get();
        ViewGroup rows = pie.findViewById(R.id.makePieLayoutRows);
        pie.findViewById(R.id.makePieButtonAddRow).performClick();
        assertEquals(4, rows.getChildCount());
        fill(rows.getChildAt(0), "Gone", "7");
        fill(rows.getChildAt(3), "Kept", "1");

        // Removing row 0 shifts the rest up, so Kept moves from index 3 to 2.
        rows.getChildAt(0).findViewById(R.id.makeGraphRowButtonRemove).performClick();
        // The row stays until its animation has run.
        assertEquals(4, rows.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, rows.getChildCount());

        // Make goes ahead because Kept's 1 is non-zero; the two untouched rows are still sent,
        // with empty names.
        shadowOf(pie).clickMenuItem(R.id.menu_item_make_action);
        ArrayList<GraphItem> items = shadowOf(pie).getNextStartedActivity().getParcelableArrayListExtra("items");
        // Colours stay with their rows: Kept got its colour when added as row 4 and keeps it after
        // the shift.
        assertEquals(3, items.size());
        assertEquals("", items.get(0).name);
        assertEquals("Kept", items.get(2).name);
        // The added row took the fourth colour.
        assertEquals("#f57c00", items.get(2).colorHex);
    }

    @Test
    public void colourMenuSetsTheRowsColour() {
        MakePieActivity pie = Robolectric.buildActivity(MakePieActivity.class).setup().get();
        ViewGroup rows = pie.findViewById(R.id.makePieLayoutRows);
        fill(rows.getChildAt(0), "A", "1");
        // The colour button shows a popup, which Robolectric records as the application's latest
        // popup window.
        rows.getChildAt(0).findViewById(R.id.makeGraphRowButtonColor).performClick();
        ListView menu = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals(7, menu.getCount());
        // Choosing position 4 gives row 0 the colour asserted below in place of its starting one.
        menu.performItemClick(menu.getChildAt(4), 4, 4);

        shadowOf(pie).clickMenuItem(R.id.menu_item_make_action);
        ArrayList<GraphItem> items = shadowOf(pie).getNextStartedActivity().getParcelableArrayListExtra("items");
        assertEquals("#7b1fa2", items.get(0).colorHex);
    }

    @Test
    public void noRowsOrAllValuesZeroGiveAToast() {
        MakePieActivity pie = Robolectric.buildActivity(MakePieActivity.class).setup().get();
        // A new screen's three rows hold no values, so make is refused with the toast.
        shadowOf(pie).clickMenuItem(R.id.menu_item_make_action);
        assertNull(shadowOf(pie).getNextStartedActivity());
        assertEquals(pie.getString(R.string.make_pie_error_no_data), ShadowToast.getTextOfLatestToast());

        ViewGroup rows = pie.findViewById(R.id.makePieLayoutRows);
        // After the reset the latest toast is null, so the second assert proves that the second
        // click showed a new toast.
        ShadowToast.reset();
        // Each removal finishes only once the looper is idled, so rows go one at a time until none
        // remain.
        while (rows.getChildCount() > 0) {
            rows.getChildAt(0).findViewById(R.id.makeGraphRowButtonRemove).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        shadowOf(pie).clickMenuItem(R.id.menu_item_make_action);
        assertNull(shadowOf(pie).getNextStartedActivity());
        assertEquals(pie.getString(R.string.make_pie_error_no_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeOpensTheDrawerInsteadOfMaking() {
        MakePieActivity pie = Robolectric.buildActivity(MakePieActivity.class).setup().get();
        fill(((ViewGroup) pie.findViewById(R.id.makePieLayoutRows)).getChildAt(0), "A", "1");
        // The home item must open the drawer, not make, even with a filled row.
        shadowOf(pie).clickMenuItem(android.R.id.home);
        assertNull(shadowOf(pie).getNextStartedActivity());

        // The drawer slides in as the screen is drawn, which the host does not do by itself.
        View screen = pie.getWindow().getDecorView();
        // Sixty frames of 16 ms, about one second, each idled and then drawn so the slide can
        // advance.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
        assertTrue(((DrawerLayout) pie.findViewById(R.id.makePieDrawerLayout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void recreationKeepsRowsSettingsAndTitle() {
        // The controller is kept for recreate, which destroys the screen and builds a new one from
        // its saved state.
        ActivityController<MakePieActivity> controller = Robolectric.buildActivity(MakePieActivity.class).setup();
        MakePieActivity pie = controller.get();
        ViewGroup rows = pie.findViewById(R.id.makePieLayoutRows);
        fill(rows.getChildAt(1), "B", "4");
        ((EditText) pie.findViewById(R.id.makePieEditTitle)).setText("T");
        ((CheckBox) pie.findViewById(R.id.makePieCheckBoxGraphName)).setChecked(false);
        ((CheckBox) pie.findViewById(R.id.makePieCheckBoxListRation)).setChecked(true);

        pie = controller.recreate().get();
        shadowOf(pie).clickMenuItem(R.id.menu_item_make_action);
        Intent started = shadowOf(pie).getNextStartedActivity();
        ArrayList<GraphItem> items = started.getParcelableArrayListExtra("items");
        assertEquals(3, items.size());
        assertEquals("B", items.get(1).name);
        assertEquals(4, items.get(1).value);
        assertEquals("T", started.getStringExtra("title"));
        // Against the defaults {true,false,false,true,false,false}, unchecking
        // makePieCheckBoxGraphName cleared index 0 and checking makePieCheckBoxListRation set
        // index 5.
        assertArrayEquals(new boolean[]{false, false, false, true, false, true}, started.getBooleanArrayExtra("settings"));

        // Rows whose values are not entered yet are kept as well.
        controller = Robolectric.buildActivity(MakePieActivity.class).setup();
        fill(((ViewGroup) controller.get().findViewById(R.id.makePieLayoutRows)).getChildAt(0), "A", "");
        // A row with a name but no value must survive too: all three rows come back and row 0
        // keeps A.
        rows = controller.recreate().get().findViewById(R.id.makePieLayoutRows);
        assertEquals(3, rows.getChildCount());
        assertEquals("A", ((EditText) rows.getChildAt(0).findViewById(R.id.makeGraphRowEditName)).getText().toString());
    }

    /**
     * Depth-first search of the view tree for the first ListView; null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test in the condition ends the loop at once for a view with no children
        // to walk.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
