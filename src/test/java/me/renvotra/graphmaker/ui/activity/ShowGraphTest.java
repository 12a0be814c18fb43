/*
 * Builds each show screen from Intents the editors made. It checks what the page receives through
 * the object registered as JsClass and that the page loads again after a delay. It also covers
 * saving a JPEG into Pictures, sharing through a chooser, removing the shared file and saving each
 * graph to the database. show and framed give the WebView a frame right after setup, before any
 * menu action draws it.
 */
package me.renvotra.graphmaker.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import me.renvotra.graphmaker.EditorSteps;
import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.db.GraphDao;
import me.renvotra.graphmaker.model.Graph;
import me.renvotra.graphmaker.ui.activity.bar.MakeBarEditNameActivity;
import me.renvotra.graphmaker.ui.activity.bar.MakeBarEditValueActivity;
import me.renvotra.graphmaker.ui.activity.bar.ShowBarActivity;
import me.renvotra.graphmaker.ui.activity.line.MakeLineEditNameActivity;
import me.renvotra.graphmaker.ui.activity.line.MakeLineEditValueActivity;
import me.renvotra.graphmaker.ui.activity.line.ShowLineActivity;
import me.renvotra.graphmaker.ui.activity.pei.ShowPieActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowGraphTest {

    private static Activity show(Class<? extends Activity> screen, Intent intent) {
        return framed(Robolectric.buildActivity(screen, intent).setup()).get();
    }

    private static <T extends Activity> ActivityController<T> framed(ActivityController<T> controller) {
        // The host's WebView leaves its frame to the web engine, which it lacks: give it the frame
        // that its layout measured, as a device's does.
        WebView web = webView(controller.get());
        // Left and top stay 0, so setting right and bottom gives a frame of exactly the measured
        // size. A recreated screen has a new WebView and needs this again, as the share test does.
        web.setRight(web.getMeasuredWidth());
        web.setBottom(web.getMeasuredHeight());
        return controller;
    }

    private static WebView webView(Activity show) {
        return show.findViewById(R.id.showGraphWebView);
    }

    private static Intent makeLine() {
        return EditorSteps.makeSeriesGraph(MakeLineEditNameActivity.class, MakeLineEditValueActivity.class, "Quarter");
    }

    private static Intent makeBar() {
        return EditorSteps.makeSeriesGraph(MakeBarEditNameActivity.class, MakeBarEditValueActivity.class, "Quarter");
    }

    @Test
    public void pieLoadsItsPageWithTheRowsEntered() throws Exception {
        WebView web = webView(show(ShowPieActivity.class, EditorSteps.makePie("Spending")));
        assertEquals("file:///android_asset/pie.html", shadowOf(web).getLastLoadedUrl());
        // The test calls the interface object directly, as the page's script would.
        ShowPieActivity.JsClass js = (ShowPieActivity.JsClass) shadowOf(web).getJavascriptInterface("JsClass");
        assertEquals("Spending", js.getTitle());
        // Index 1 is Food, the second pie row, with value 3.
        JSONObject food = new JSONArray(js.getData()).getJSONObject(1);
        assertEquals(3, food.getInt("value"));
        assertEquals("#1976d2", food.getString("color"));
        // The pie shows names by default, on the graph and in the list.
        assertEquals("Food ", food.getString("label"));
        assertEquals("Fun ", new JSONArray(js.getListData()).getJSONObject(2).getString("label"));

        // The page is loaded again after half a second.
        web.loadUrl("about:blank");
        // 600 ms is just past the half-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("file:///android_asset/pie.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void lineAndBarLoadTheirPagesWithTheRowsEntered() throws Exception {
        WebView line = webView(show(ShowLineActivity.class, makeLine()));
        assertEquals("file:///android_asset/line.html", shadowOf(line).getLastLoadedUrl());
        ShowLineActivity.JsClass lineJs = (ShowLineActivity.JsClass) shadowOf(line).getJavascriptInterface("JsClass");
        assertEquals("Quarter", lineJs.getTitle());
        // Line data is one object: labels for the x axis and one dataset per series, in order, so
        // Sales is 0 and Costs is 1.
        JSONObject data = new JSONObject(lineJs.getData());
        assertEquals("Feb", data.getJSONArray("labels").getString(1));
        JSONObject costs = data.getJSONArray("datasets").getJSONObject(1);
        // Costs, the second series, gets the same colour as the pie's second row.
        assertEquals("#1976d2", costs.getString("strokeColor"));
        assertEquals(4, costs.getJSONArray("data").getInt(1));
        assertEquals("Costs", new JSONArray(lineJs.getListData()).getJSONObject(1).getString("name"));

        WebView bar = webView(show(ShowBarActivity.class, makeBar()));
        assertEquals("file:///android_asset/bar.html", shadowOf(bar).getLastLoadedUrl());
        ShowBarActivity.JsClass barJs = (ShowBarActivity.JsClass) shadowOf(bar).getJavascriptInterface("JsClass");
        JSONObject sales = new JSONObject(barJs.getData()).getJSONArray("datasets").getJSONObject(0);
        // Bars fill with the series colour as rgba at 0.8 alpha: #d32f2f is red 211, green 47,
        // blue 47.
        assertEquals("rgba(211,47,47,0.8)", sales.getString("fillColor"));
        assertEquals(7, sales.getJSONArray("data").getInt(1));
        // The list keeps the hex form of that same colour.
        assertEquals("#d32f2f", new JSONArray(barJs.getListData()).getJSONObject(0).getString("color"));
    }

    @Test
    public void saveImageWritesAJpegIntoPictures() throws Exception {
        // The storage state is set before the screen starts and before the save checks it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity show = show(ShowPieActivity.class, EditorSteps.makePie("P"));
        shadowOf(show).clickMenuItem(R.id.menu_item_save_image_action);

        assertEquals(show.getString(R.string.show_graph_saved), ShadowToast.getTextOfLatestToast());
        // The path is read from the media scanner, which the save asks to scan the new file.
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // A JPEG file starts with the bytes FF D8, so this checks the format, not the picture.
        assertArrayEquals(new byte[]{(byte) 0xff, (byte) 0xd8}, new byte[]{jpeg[0], jpeg[1]});
    }

    @Test
    public void saveImageWithoutStorageGivesAToast() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Activity show = show(ShowLineActivity.class, makeLine());
        shadowOf(show).clickMenuItem(R.id.menu_item_save_image_action);
        // The line screen reports this failure with the same string resource the pie screen names.
        assertEquals(show.getString(R.string.show_pie_error_save), ShadowToast.getTextOfLatestToast());
        // No path reached the media scanner, so nothing was written.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void shareHandsTheJpegToAChooserAndDeletesItWhenTheScreenCloses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<ShowBarActivity> controller = framed(Robolectric.buildActivity(ShowBarActivity.class, makeBar()).setup());
        Activity show = controller.get();
        shadowOf(show).clickMenuItem(R.id.menu_item_share_action);

        // The chooser is started for a result, so the screen hears when it returns.
        Intent chooser = shadowOf(show).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        // The stream Uri's path is the JPEG written for sharing, and it must exist while the
        // chooser is open.
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.exists());

        // The chooser may return as soon as the app that takes the image has started.
        shadowOf(show).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(image.exists());

        // A screen recreated while the other app is in front takes the chooser's result too.
        shadowOf(framed(controller.recreate()).get()).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
        assertFalse(image.exists());
    }

    @Test
    public void shareWithNoAppToTakeItGivesAToast() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity show = show(ShowPieActivity.class, EditorSteps.makePie("P"));
        // With checkActivities on, starting an Intent that no activity resolves throws, as it
        // would on a device with no app that takes a JPEG.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(show).clickMenuItem(R.id.menu_item_share_action);
        assertEquals(show.getString(R.string.show_graph_error_no_find_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveKeepsEachKindOfGraphInTheApp() {
        Activity pie = show(ShowPieActivity.class, EditorSteps.makePie("Spending"));
        shadowOf(pie).clickMenuItem(R.id.menu_item_save_local_action);
        assertEquals(pie.getString(R.string.show_graph_saved_local), ShadowToast.getTextOfLatestToast());
        shadowOf(show(ShowLineActivity.class, makeLine())).clickMenuItem(R.id.menu_item_save_local_action);
        shadowOf(show(ShowBarActivity.class, makeBar())).clickMenuItem(R.id.menu_item_save_local_action);

        List<Graph> saved = GraphDao.getAllGraph();
        assertEquals(3, saved.size());
        assertEquals(Graph.Type.PIE, saved.get(0).graphType);
        assertEquals("Spending", saved.get(0).graphName);
        assertEquals("Food", saved.get(0).graphItemList.get(1).name);
        assertEquals(Graph.Type.LINE, saved.get(1).graphType);
        assertEquals(Graph.Type.BAR, saved.get(2).graphType);
        // 4 is Feb's Costs value from makeSeriesGraph.
        assertEquals(4, saved.get(2).graphPointList.get(1).graphItems.get(1).value);
    }
}
