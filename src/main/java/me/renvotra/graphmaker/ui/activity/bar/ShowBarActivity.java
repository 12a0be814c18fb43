/*
 * Shows a bar graph in a WebView page loaded from bar.html, and exposes the points and title to
 * the page's scripts through JsClass. getJsClass and saveGraph each read the "items" and "title"
 * extras that MakeBarEditValueActivity put in the launching intent. saveGraph stores them through
 * GraphDao.
 */
package me.renvotra.graphmaker.ui.activity.bar;

import android.webkit.JavascriptInterface;

import java.util.List;

import me.renvotra.graphmaker.db.GraphDao;
import me.renvotra.graphmaker.model.GraphItem;
import me.renvotra.graphmaker.model.GraphPoint;
import me.renvotra.graphmaker.ui.activity.AbstractShowGraphActivity;
import me.renvotra.graphmaker.util.GraphDataConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowBarActivity extends AbstractShowGraphActivity {

    @Override
    public Object getJsClass() {
        List<GraphPoint> items = getIntent().getParcelableArrayListExtra("items");
        String title = getIntent().getStringExtra("title");
        return new JsClass(items, title);
    }

    @Override
    public String getLoadUrlPath() {
        return "file:///android_asset/bar.html";
    }

    @Override
    protected void saveGraph() {
        List<GraphPoint> items = getIntent().getParcelableArrayListExtra("items");
        String title = getIntent().getStringExtra("title");
        GraphDao.saveBarGraph(items, title);
    }

    /**
     * 棒グラフHTML用のJavascriptInterface
     */
    public static class JsClass {
        private List<GraphPoint> items;
        private String title;

        public JsClass(List<GraphPoint> items, String title) {
            this.items = items;
            this.title = title;
        }

        @JavascriptInterface
        public String getTitle() {
            return title;
        }

        @JavascriptInterface
        public String getData() {
            // The conversion of the points to the page's JSON format is delegated to
            // GraphDataConverter.
            return GraphDataConverter.barGraphDataToJson(items);
        }

        @JavascriptInterface
        public String getListData() {
            final JSONArray list = new JSONArray();
            // The legend comes from the first point alone, since every row is built from the same
            // item list. getRowData requires at least one row, so index 0 exists when this screen
            // is opened from the edit screen.
            for (GraphItem item : items.get(0).graphItems) {
                try {
                    final JSONObject itemObject = new JSONObject();
                    itemObject.put("name", item.name);
                    itemObject.put("color", item.colorHex);
                    list.put(itemObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list.toString();
        }
    }
}
