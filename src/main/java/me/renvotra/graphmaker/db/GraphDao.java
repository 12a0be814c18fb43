/*
 * Saves graphs through ActiveAndroid and loads them back with their child rows. Each save first
 * inserts a Graph row with the next graphId and a timestamp. It then inserts child rows that carry
 * that graphId: GraphItems plus one PieGraphSetting for pie graphs, or GraphPoints, each with its
 * own GraphItems, for line and bar graphs. Loading selects every Graph and fills its unstored list
 * fields by graphId, using the type to choose which tables to read. Deleting removes rows with the
 * given graphId from all four tables.
 */
package me.renvotra.graphmaker.db;

import android.text.format.DateFormat;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.renvotra.graphmaker.model.Graph;
import me.renvotra.graphmaker.model.GraphItem;
import me.renvotra.graphmaker.model.GraphPoint;
import me.renvotra.graphmaker.model.PieGraphSetting;

/**
 * データベースアクセスを代理するDaoクラス
 */
public class GraphDao {

    public static void savePieGraph(List<GraphItem> graphItemList, String title, boolean[] checkedNameAndNum) {
        Graph graph = new Graph();
        graph.graphType = Graph.Type.PIE;
        // Ids start at 1 on an empty table; if the highest existing id is 4, this graph gets 5.
        graph.graphId = getMaxGraphId() + 1;
        graph.graphName = title;
        // In Android's DateFormat, kk gives the hour as 1 to 24.
        graph.timeStamp = DateFormat.format("yyyy/MM/dd kk:mm:ss", Calendar.getInstance()).toString();
        graph.save();

        for (GraphItem graphItem : graphItemList) {
            // Pie items keep whatever graphPointId they already hold; only graphId is set here.
            graphItem.graphId = graph.graphId;
            graphItem.save();
        }

        PieGraphSetting pieGraphSetting = new PieGraphSetting();
        pieGraphSetting.graphId = graph.graphId;
        // The array needs at least six entries, read by index in this order; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        pieGraphSetting.checkGraphName = checkedNameAndNum[0];
        pieGraphSetting.checkGraphNum = checkedNameAndNum[1];
        pieGraphSetting.checkGraphRation = checkedNameAndNum[2];
        pieGraphSetting.checkListName = checkedNameAndNum[3];
        pieGraphSetting.checkListNum = checkedNameAndNum[4];
        pieGraphSetting.checkListRation = checkedNameAndNum[5];
        pieGraphSetting.save();
    }

    public static void saveLineGraph(List<GraphPoint> graphPointList, String title) {
        saveGraph(graphPointList, title, Graph.Type.LINE);
    }

    public static void saveBarGraph(List<GraphPoint> graphPointList, String title) {
        saveGraph(graphPointList, title, Graph.Type.BAR);
    }


    public static void delete(int graphId) {
        new Delete().from(Graph.class).where("graphId = ?", graphId).execute();
        new Delete().from(GraphItem.class).where("graphId = ?", graphId).execute();
        new Delete().from(GraphPoint.class).where("graphId = ?", graphId).execute();
        new Delete().from(PieGraphSetting.class).where("graphId = ?", graphId).execute();
    }

    public static List<Graph> getAllGraph() {
        List<Graph> graphList = new Select().from(Graph.class).execute();

        for (Graph graph : graphList) {
            // A graph whose type matches none of these strings is returned with its list and
            // setting fields left null.
            switch (graph.graphType){
                case Graph.Type.PIE:
                    setDataToPieGraph(graph);
                    break;
                case Graph.Type.LINE:
                case Graph.Type.BAR:
                    setDataToGraph(graph);
                    break;
            }
        }
        return graphList;
    }

    private  static void setDataToPieGraph(Graph graph) {
        List<GraphItem> items = new Select().from(GraphItem.class).where("graphId = ?", graph.graphId).execute();
        graph.graphItemList = new ArrayList<>(items);
        // executeSingle gives null when no setting row exists for this graphId.
        graph.pieGraphSetting = new Select().from(PieGraphSetting.class).where("graphId = ?", graph.graphId).executeSingle();
    }

    private static void setDataToGraph(Graph graph) {
        List<GraphPoint> graphPointList = new Select().from(GraphPoint.class).where("graphId = ?", graph.graphId).execute();

        for (GraphPoint graphPoint : graphPointList) {
            // One query per point, matching items on both graphId and graphPointId so each point
            // gets only its own values.
            List<GraphItem> graphItemList = new Select().from(GraphItem.class).where("graphId = ? and graphPointId = ?", graph.graphId, graphPoint.graphPointId).execute();
            graphPoint.graphItems = new ArrayList<>(graphItemList);
        }

        graph.graphPointList = new ArrayList<>(graphPointList);

        // graphItemList copies the first point's items, so graphs with no points throw
        // IndexOutOfBoundsException at get(0).
        ArrayList<GraphItem> graphItems = new ArrayList<>();
        for (GraphItem graphItem : graph.graphPointList.get(0).graphItems) {
            graphItems.add(graphItem);
        }
        graph.graphItemList = graphItems;
    }

    private static int getMaxGraphId() {
        // Sorting descending and taking one row yields the highest id; on an empty table this
        // returns null, so the method returns 0.
        Graph max = new Select().from(Graph.class).orderBy("graphId DESC").executeSingle();
        return (max == null) ? 0 : max.graphId;
    }

    private static void saveGraph(List<GraphPoint> graphPointList, String title, String type) {
        Graph graph = new Graph();
        graph.graphType = type;
        graph.graphId = getMaxGraphId() + 1;
        graph.graphName = title;
        graph.timeStamp = DateFormat.format("yyyy/MM/dd kk:mm:ss", Calendar.getInstance()).toString();
        graph.save();

        // Point ids are zero-based list positions, so the third point gets 2. Its items share that
        // id, which is what setDataToGraph joins on.
        Integer graphPointId = 0;
        for (GraphPoint graphPoint : graphPointList) {
            graphPoint.graphId = graph.graphId;
            graphPoint.graphPointId = graphPointId;
            graphPoint.save();

            // Each point's graphItems must be non-null here, or the loop throws
            // NullPointerException.
            for (GraphItem graphItem : graphPoint.graphItems) {
                graphItem.graphId = graph.graphId;
                graphItem.graphPointId = graphPointId;
                graphItem.save();
            }
            graphPointId++;
        }
    }
}
