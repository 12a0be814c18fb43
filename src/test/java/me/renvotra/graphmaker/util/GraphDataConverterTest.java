/*
 * Checks the label text that GraphDataConverter.pieGraphDataToJson gives each item for different
 * flag choices, read back from the JSON it returns.
 */
package me.renvotra.graphmaker.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.renvotra.graphmaker.model.GraphItem;

@RunWith(RobolectricTestRunner.class)
public class GraphDataConverterTest {

    @Test
    public void pieLabelsShowTheChosenPartsWithTruncatedRatios() throws Exception {
        GraphItem a = new GraphItem();
        a.name = "A";
        a.value = 1;
        GraphItem b = new GraphItem();
        b.name = "B";
        b.value = 2;
        List<GraphItem> items = Arrays.asList(a, b);

        // With 3 as the last argument, A's 1 gives 33% and B's 2 gives 66%: two thirds, 66.7%, is
        // cut rather than rounded.
        JSONArray all = new JSONArray(GraphDataConverter.pieGraphDataToJson(items, true, true, true, 3));
        assertEquals("A [1] 33%", all.getJSONObject(0).getString("label"));
        assertEquals("B [2] 66%", all.getJSONObject(1).getString("label"));
        JSONArray numberOnly = new JSONArray(GraphDataConverter.pieGraphDataToJson(items, false, true, false, 3));
        // The second flag alone leaves the value in brackets, with its trailing space.
        assertEquals("[2] ", numberOnly.getJSONObject(1).getString("label"));
        JSONArray none = new JSONArray(GraphDataConverter.pieGraphDataToJson(items, false, false, false, 3));
        assertEquals("", none.getJSONObject(0).getString("label"));
    }
}
