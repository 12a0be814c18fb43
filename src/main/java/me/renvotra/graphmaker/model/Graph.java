/*
 * Maps the Graph table row that heads each saved chart: its id, type string, name and timestamp.
 * The three fields without a Column annotation are not stored; GraphDao fills them when loading.
 */
package me.renvotra.graphmaker.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;

@Table(name = "Graph")
public class Graph extends Model {
    @Column(name = "graphId")
    public int graphId;
    @Column(name = "graphType")
    public String graphType;
    @Column(name = "graphName")
    public String graphName;
    @Column(name = "timeStamp")
    public String timeStamp;

    public ArrayList<GraphPoint> graphPointList;
    public ArrayList<GraphItem> graphItemList;
    public PieGraphSetting pieGraphSetting;

    /**
     * グラフの種類
     */
    public static class Type {
        /**
         * graphType stores these exact strings, and GraphDao.getAllGraph switches on them.
         */
        public static final String PIE = "pei";
        public static final String LINE = "line";
        public static final String BAR = "bar";
    }
}
