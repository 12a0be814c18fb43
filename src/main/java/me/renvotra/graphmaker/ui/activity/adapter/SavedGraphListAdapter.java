/*
 * Shows saved Graph objects as list rows with name, type label and timestamp, plus a row area and
 * a delete button that can both be clicked. Both clickable views use the one listener the caller
 * passes in, and each carries the row's Graph in its tag. The listener can therefore tell from the
 * view which graph was chosen and which control was pressed. Inflated rows are reused through a
 * ViewHolder stored in the row's own tag.
 */
package me.renvotra.graphmaker.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.model.Graph;

public class SavedGraphListAdapter extends ArrayAdapter<Graph> {

    /**
     * A type missing here yields null for the text resource lookup.
     */
    private static final Map<String, Integer> GRAPH_TYPE_MAP = new HashMap<String, Integer>() {{
        put(Graph.Type.PIE, R.string.graph_pie);
        put(Graph.Type.LINE, R.string.graph_line);
        put(Graph.Type.BAR, R.string.graph_bar);
    }};

    private View.OnClickListener onClickListener;

    public SavedGraphListAdapter(Context context, List<Graph> graphList, View.OnClickListener listener) {
        // Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
        // default row creation is never used.
        super(context, 0, graphList);

        onClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and its child lookups are done once and cached in the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_saved_graph_list, null);

            ViewHolder holder = new ViewHolder();
            holder.parentLayout = convertView.findViewById(R.id.savedGraphListRowParent);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.savedGraphListRowTitle);
            holder.graphTypeTextView = (TextView) convertView.findViewById(R.id.savedGraphListRowGraphType);
            holder.timeStampTextView = (TextView) convertView.findViewById(R.id.savedGraphListRowTimeStamp);
            holder.deleteButton = (Button) convertView.findViewById(R.id.savedGraphListRowButtonRemove);

            convertView.setTag(holder);
        }

        Graph graph = getItem(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The listener and tag are set again on every bind, because a recycled row still carries
        // the Graph of the position it last showed.
        holder.parentLayout.setOnClickListener(onClickListener);
        holder.parentLayout.setTag(graph);
        holder.titleTextView.setText(graph.graphName);
        holder.graphTypeTextView.setText(GRAPH_TYPE_MAP.get(graph.graphType));
        holder.timeStampTextView.setText(graph.timeStamp);
        holder.deleteButton.setOnClickListener(onClickListener);
        holder.deleteButton.setTag(graph);

        return convertView;
    }

    /**
     * Caches the row's child views so binding a row does not repeat findViewById.
     */
    private static class ViewHolder {
        View parentLayout;
        TextView titleTextView;
        TextView graphTypeTextView;
        TextView timeStampTextView;
        Button deleteButton;
    }
}
