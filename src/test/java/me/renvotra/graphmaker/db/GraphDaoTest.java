/*
 * Checks GraphDao against the ActiveAndroid tables under Robolectric. A pie must come back with
 * its items and six flags, and a line or bar graph with its points and each point's own items.
 * Delete must clear one graph id from every table, and new ids must follow the largest stored one.
 * The list positions and ids 1 to 3 used below assume each test starts with no graphs.
 */
package me.renvotra.graphmaker.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.renvotra.graphmaker.model.Graph;
import me.renvotra.graphmaker.model.GraphItem;
import me.renvotra.graphmaker.model.GraphPoint;
import me.renvotra.graphmaker.model.PieGraphSetting;

@RunWith(RobolectricTestRunner.class)
public class GraphDaoTest {

    private static GraphItem item(String name, int value) {
        GraphItem item = new GraphItem();
        item.name = name;
        item.value = value;
        item.colorHex = "#d32f2f";
        return item;
    }

    /**
     * Items are named s0, s1 and so on by position, so point("Feb", 3, 4) holds s0 = 3 and s1 = 4.
     */
    private static GraphPoint point(String label, int... values) {
        GraphPoint point = new GraphPoint();
        point.labelName = label;
        point.graphItems = new ArrayList<>();
        for (int value : values) {
            point.graphItems.add(item("s" + point.graphItems.size(), value));
        }
        return point;
    }

    @Test
    public void pieComesBackWithItsItemsAndSixSettings() {
        // The six flags are in the order asserted below: graph name, number and ratio, then list
        // name, number and ratio.
        GraphDao.savePieGraph(Arrays.asList(item("A", 1), item("B", 2)), "Pie",
                new boolean[]{true, false, false, true, true, false});
        // Results are read by position, with index 0 as the first graph saved.
        Graph pie = GraphDao.getAllGraph().get(0);
        assertEquals(Graph.Type.PIE, pie.graphType);
        assertEquals("Pie", pie.graphName);
        assertEquals("B", pie.graphItemList.get(1).name);
        assertEquals(2, pie.graphItemList.get(1).value);
        PieGraphSetting settings = pie.pieGraphSetting;
        assertEquals(Arrays.asList(true, false, false, true, true, false), Arrays.asList(settings.checkGraphName,
                settings.checkGraphNum, settings.checkGraphRation, settings.checkListName, settings.checkListNum,
                settings.checkListRation));
    }

    @Test
    public void eachPointComesBackWithItsOwnItems() {
        GraphDao.saveBarGraph(Arrays.asList(point("x", 9)), "Other");
        GraphDao.saveLineGraph(Arrays.asList(point("Jan", 1, 2), point("Feb", 3, 4), point("Mar", 5, 6)), "Line");
        // Index 1 is the line graph, saved after the one-point bar graph called Other.
        Graph line = GraphDao.getAllGraph().get(1);
        assertEquals(Graph.Type.LINE, line.graphType);
        assertEquals(3, line.graphPointList.size());
        GraphPoint feb = line.graphPointList.get(1);
        assertEquals("Feb", feb.labelName);
        assertEquals(2, feb.graphItems.size());
        assertEquals(3, feb.graphItems.get(0).value);
        assertEquals(4, feb.graphItems.get(1).value);
        // The graph's own items are its series, those of its first point.
        assertEquals(2, line.graphItemList.size());
        // 1 is Jan's first value, which puts the graph's item list at Jan's items.
        assertEquals(1, line.graphItemList.get(0).value);
    }

    @Test
    public void deleteRemovesTheGraphFromAllFourTables() {
        GraphDao.savePieGraph(Arrays.asList(item("A", 1)), "Pie", new boolean[6]);
        GraphDao.saveBarGraph(Arrays.asList(point("x", 1, 2)), "Bar");
        GraphDao.savePieGraph(Arrays.asList(item("Kept", 1)), "Kept", new boolean[6]);
        // The ids are 1 for the pie, 2 for the bar (one point with two items) and 3 for Kept.
        // Deleting 1 and 2 must therefore clear a settings row, a point row and several item rows.
        GraphDao.delete(1);
        GraphDao.delete(2);

        List<Graph> left = GraphDao.getAllGraph();
        assertEquals(1, left.size());
        assertEquals("Kept", left.get(0).graphItemList.get(0).name);
        for (Class<? extends com.activeandroid.Model> table : Arrays.asList(Graph.class, GraphItem.class, GraphPoint.class, PieGraphSetting.class)) {
            // Every table is queried by its graphId column, so all four must carry one.
            assertTrue(new Select().from(table).where("graphId < ?", 3).execute().isEmpty());
        }
        // Kept's settings row must survive, which shows delete filters by id rather than emptying
        // the table.
        assertFalse(new Select().from(PieGraphSetting.class).where("graphId = ?", 3).execute().isEmpty());
    }

    @Test
    public void graphIdsFollowTheLargestStoredOne() {
        GraphDao.saveLineGraph(Arrays.asList(point("a", 1)), "1");
        GraphDao.saveLineGraph(Arrays.asList(point("a", 1)), "2");
        // Only 2 is left after this delete, so the next save takes 3. It reuses neither the freed
        // 1 nor a count-based 2.
        GraphDao.delete(1);
        GraphDao.saveBarGraph(Arrays.asList(point("a", 1)), "3");
        List<Graph> graphs = GraphDao.getAllGraph();
        assertEquals(2, graphs.get(0).graphId);
        assertEquals(3, graphs.get(1).graphId);
    }
}
