/*
 * Result screen for a pie chart: it gives the base class a bundled HTML page and a bridge object
 * built from the items, title and six-flag settings array that MakePieActivity put in the Intent.
 * saveGraph passes the same three extras to GraphDao.
 */
package me.renvotra.graphmaker.ui.activity.pei;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

import me.renvotra.graphmaker.db.GraphDao;
import me.renvotra.graphmaker.model.GraphItem;
import me.renvotra.graphmaker.ui.activity.AbstractShowGraphActivity;
import me.renvotra.graphmaker.util.GraphDataConverter;

/**
 * 円グラフ作成結果画面
 */
public class ShowPieActivity extends AbstractShowGraphActivity{

    /**
     * Jsでのデータのやりとり用クラス
     */
    public static class JsClass {

        private List<GraphItem> items;
        private String title;
        private boolean[] settings;
        /**
         * Total of all item values, computed once in the constructor and passed to both JSON
         * conversions.
         */
        private int sum;

        public JsClass(List<GraphItem> items, String title, boolean[] settings){
            this.items = items;
            this.title = title;
            this.settings = settings;

            int sum = 0;
            for(GraphItem item: items){
                sum += item.value;
            }
            this.sum = sum;
        }

        /**
         * JavascriptInterface marks the methods the page's script can call on this object.
         */
        @JavascriptInterface
        public String getTitle() {
            return title;
        }
        @JavascriptInterface
        public String getData(){
            // Flags 0–2 are the graph options and flags 3–5 the list options, matching the
            // checkbox order in MakePieActivity.
            return GraphDataConverter.pieGraphDataToJson(items, settings[0], settings[1], settings[2], sum);
        }

        @JavascriptInterface
        public String getListData(){
            return GraphDataConverter.pieGraphDataToJson(items, settings[3], settings[4], settings[5], sum);
        }
    }

    @Override
    protected String getLoadUrlPath(){
        return "file:///android_asset/pie.html";
    }

    @Override
    protected Object getJsClass() {
        ArrayList<GraphItem> items = getIntent().getParcelableArrayListExtra("items");
        String title = getIntent().getStringExtra("title");
        boolean[] settings = getIntent().getBooleanArrayExtra("settings");
        return new JsClass(items, title, settings);
    }

    @Override
    protected void saveGraph() {
        ArrayList<GraphItem> items = getIntent().getParcelableArrayListExtra("items");
        String title = getIntent().getStringExtra("title");
        boolean[] settings = getIntent().getBooleanArrayExtra("settings");
        GraphDao.savePieGraph(items, title, settings);
    }
}
