/*
 * Turns graph models into JSON strings for a chart renderer. Pie data becomes an array with one
 * object per item, and each object carries a label built from an optional name, value and
 * percentage. Line and bar data become one object holding one label per point and one dataset per
 * item position. Each dataset gathers that position's value from every point, in list order. The
 * two chart kinds differ only in the colour fields of each dataset, and no method keeps state
 * between calls.
 */
package me.renvotra.graphmaker.util;

import android.graphics.Color;

import java.util.List;

import me.renvotra.graphmaker.model.GraphItem;
import me.renvotra.graphmaker.model.GraphPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphDataConverter {

    /**
     * リストデータからPieGraphのjson用データを作成する.
     *
     * @param graphItems グラフアイテムのリスト
     * @return グラフのjson用データ
     */
    public static String pieGraphDataToJson(List<GraphItem> graphItems, boolean showName, boolean showNum, boolean showPercentage, int allValue) {
        JSONArray pieGraphData = new JSONArray();
        for (GraphItem item : graphItems) {
            JSONObject part = new JSONObject();
            // A JSONException drops only this item, so the result can hold fewer entries than the
            // input list.
            try {
                part.put("value", item.value);
                part.put("color", item.colorHex);
                part.put("label", buildPieGraphLabels(item, showName, showNum, showPercentage, allValue));
                // Every slice gets the same label colour and font size, whatever its own colour
                // is.
                part.put("labelColor", "White");
                part.put("labelFontSize", "28");
                pieGraphData.put(part);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pieGraphData.toString();
    }


    /**
     * リストデータからLineGraphのjson用データを作成します.
     *
     * @param graphPoints グラフポイントのリスト
     * @return グラフのjson用データ
     */
    public static String lineGraphDataToJson(List<GraphPoint> graphPoints) {
        // Stays null if building throws JSONException, so callers receive null rather than a
        // partial string.
        String data = null;
        JSONArray datasets;
        try {
            datasets = makeLineGraphDataset(graphPoints);
            data = graphDataToJson(graphPoints, datasets);
        } catch (JSONException e) {
        }
        return data;
    }


    /**
     * リストデータからBarGraphのjson用データを作成します.
     *
     * @param graphPoints グラフポイントのリスト
     * @return グラフのjson用データ
     */
    public static String barGraphDataToJson(List<GraphPoint> graphPoints) {
        // As with the line graph, null is returned when a JSONException is thrown.
        String data = null;
        JSONArray datasets;
        try {
            datasets = makeBarGraphDataset(graphPoints);
            data = graphDataToJson(graphPoints, datasets);
        } catch (JSONException e) {
        }
        return data;
    }


    private GraphDataConverter() {
    }


    /**
     * グラフのデータセットをjson用データに変換します.
     *
     * @param graphPoints グラフのポイントリスト
     * @param dataSetData JSONArray化したデータセット
     * @return グラフのjson用データ
     * @throws JSONException
     */
    private static String graphDataToJson(List<GraphPoint> graphPoints, JSONArray dataSetData) throws JSONException {
        JSONObject data = new JSONObject();
        JSONArray labels = new JSONArray();
        data.put("labels", labels);
        data.put("datasets", dataSetData);
        for (GraphPoint graphPoint : graphPoints) {
            // Labels follow the order of the point list, so position i in each dataset's data
            // array belongs to label i.
            labels.put(graphPoint.labelName);
        }

        return data.toString();
    }


    /**
     * LineGraph用のデータセットを構築します.
     *
     * @param graphPoints グラフポイントのリスト
     * @return JSONArray化したデータセット
     * @throws JSONException
     */
    private static JSONArray makeLineGraphDataset(List<GraphPoint> graphPoints) throws JSONException {
        JSONArray datasets = new JSONArray();
        // The first point fixes how many datasets exist. An empty list throws
        // IndexOutOfBoundsException here, and so does any later point that has fewer items than
        // the first.
        for (int j = 0; j < graphPoints.get(0).graphItems.size(); j++) {
            GraphItem tempGraphItem = graphPoints.get(0).graphItems.get(j);
            JSONObject dataSet = new JSONObject();
            // A fully transparent fill leaves only the line strokes and points visible.
            dataSet.put("fillColor", "rgba(0,0,0,0)");
            dataSet.put("strokeColor", tempGraphItem.colorHex);
            dataSet.put("pointColor", tempGraphItem.colorHex);
            dataSet.put("pointStrokeColor", tempGraphItem.colorHex);
            JSONArray lineValues = new JSONArray();
            for (GraphPoint graphPoint : graphPoints) {
                // Dataset j takes item j from every point, so a series is one item position
                // followed across all points.
                lineValues.put(graphPoint.graphItems.get(j).value);
            }
            dataSet.put("data", lineValues);
            datasets.put(dataSet);
        }

        return datasets;
    }


    /**
     * バーグラフ用のデータセットを構築します.
     *
     * @param graphPoints グラフポイントのリスト
     * @return JSONArray化したデータセット
     * @throws JSONException
     */
    private static JSONArray makeBarGraphDataset(List<GraphPoint> graphPoints) throws JSONException {
        JSONArray datasets = new JSONArray();
        for (int j = 0; j < graphPoints.get(0).graphItems.size(); j++) {
            GraphItem tempGraphItem = graphPoints.get(0).graphItems.get(j);
            JSONObject dataSet = new JSONObject();
            // parseColor turns the hex string into packed ARGB, and only its RGB channels are
            // reused. For example, "#FF0000" yields rgba(255,0,0,0.8), the same colour at 80%
            // opacity.
            int colorsInt = Color.parseColor(tempGraphItem.colorHex);
            String rgba = "rgba(" + Color.red(colorsInt) + "," + Color.green(colorsInt) + "," + Color.blue(colorsInt) + "," + 0.8 + ")";
            dataSet.put("fillColor", rgba);
            dataSet.put("strokeColor", tempGraphItem.colorHex);
            JSONArray barValues = new JSONArray();
            for (GraphPoint graphPoint : graphPoints) {
                barValues.put(graphPoint.graphItems.get(j).value);
            }
            dataSet.put("data", barValues);
            datasets.put(dataSet);
        }
        return datasets;
    }


    /**
     * PieChartのラベル文字列を生成します.
     *
     * @param pieItem        ラベル対象になるPieItemデータ
     * @param showName       名前を含めるかどうか
     * @param showNum        数値を含めるかどうか
     * @param showPercentage 割合を含めるかどうか
     * @param allValue       データ値の総和
     * @return ラベル文字列
     */
    private static String buildPieGraphLabels(GraphItem pieItem, boolean showName, boolean showNum, boolean showPercentage, int allValue) {
        StringBuilder label = new StringBuilder();
        if (showName) {
            // Each enabled part except the percentage ends in a space, so a label with the
            // percentage turned off keeps a trailing space.
            label.append(pieItem.name).append(" ");
        }
        if (showNum) {
            label.append("[").append(pieItem.value).append("]").append(" ");
        }
        if (showPercentage) {
            // Float division is followed by truncation, so a value of 1 out of a total of 3 gives
            // 33.33, printed as 33%. A zero total makes the quotient infinite or NaN, which the
            // int cast turns into Integer.MAX_VALUE for a positive value or 0 for a zero value.
            label.append((int) ((float) pieItem.value / allValue * 100)).append("%");
        }
        return label.toString();
    }
}
