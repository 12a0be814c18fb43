/*
 * Lists all saved graphs from GraphDao and reopens or deletes them. The activity is the click
 * listener for both a row and its remove button. Each clicked view carries its Graph as its tag,
 * and onClick tells the two cases apart by view id. Whenever the data may have changed, the
 * adapter is rebuilt from a fresh GraphDao.getAllGraph() call rather than updated in place.
 */
package me.renvotra.graphmaker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.animation.GraphRowAnimationBuilder;
import me.renvotra.graphmaker.db.GraphDao;
import me.renvotra.graphmaker.model.Graph;
import me.renvotra.graphmaker.ui.activity.adapter.SavedGraphListAdapter;
import me.renvotra.graphmaker.ui.activity.bar.MakeBarEditNameActivity;
import me.renvotra.graphmaker.ui.activity.line.MakeLineEditNameActivity;
import me.renvotra.graphmaker.ui.activity.pei.MakePieActivity;

public class SavedGraphListActivity extends AdBannerActivity implements View.OnClickListener {

    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_graph_list);
        getSupportActionBar().setTitle(R.string.saved_graph_title);

        mListView = ((ListView)findViewById(R.id.savedGraphListView));

        SavedGraphListAdapter adapter = new SavedGraphListAdapter(this, GraphDao.getAllGraph(), this);
        mListView.setAdapter(adapter);

        initAdMob();
    }

    /**
     * Coming back from another activity rebuilds the list, so graphs saved there appear.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SavedGraphListAdapter adapter = new SavedGraphListAdapter(this, GraphDao.getAllGraph(), this);
        mListView.setAdapter(adapter);
        mListView.invalidateViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.savedGraphListRowParent:
                Graph graph = (Graph)v.getTag();
                // An unknown type does nothing.
                switch (graph.graphType) {
                    case Graph.Type.PIE:
                        openPieGraph(graph);
                        break;
                    case Graph.Type.BAR:
                        openBarGraph(graph);
                        break;
                    case Graph.Type.LINE:
                        openLineGraph(graph);
                        break;
                }
                break;
            case R.id.savedGraphListRowButtonRemove:
                Graph removeGraph = (Graph)v.getTag();
                // The record is deleted at once, but the list is rebuilt only after the row's
                // remove animation ends.
                GraphDao.delete(removeGraph.graphId);
                // The button sits two levels below the row view that is animated.
                View removeTargetView = (View)v.getParent().getParent();

                removeTargetView.startAnimation(GraphRowAnimationBuilder.buildRemoveAnimation(this, new GraphRowAnimationBuilder.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        SavedGraphListAdapter adapter = new SavedGraphListAdapter(SavedGraphListActivity.this, GraphDao.getAllGraph(), SavedGraphListActivity.this);
                        mListView.setAdapter(adapter);
                        mListView.invalidateViews();
                    }
                }));
                break;
        }
    }

    /**
     * Pie graphs open directly on MakePieActivity with their items, title and pie settings.
     */
    private void openPieGraph(Graph graph) {
        Intent i = new Intent(this, MakePieActivity.class);
        i.putExtra("items", graph.graphItemList);
        i.putExtra("title", graph.graphName);
        i.putExtra("settings", graph.pieGraphSetting);
        startActivity(i);
    }

    /**
     * Line graphs open on their name-editing screen with their items and title, plus the point
     * list under "points".
     */
    private void openLineGraph(Graph graph) {
        Intent it = new Intent(this, MakeLineEditNameActivity.class);
        it.putExtra("items", graph.graphItemList);
        it.putExtra("points", graph.graphPointList);
        it.putExtra("title", graph.graphName);
        startActivity(it);
    }

    /**
     * Passes the same extras as openLineGraph, but opens the bar screen.
     */
    private void openBarGraph(Graph graph) {
        Intent it = new Intent(this, MakeBarEditNameActivity.class);
        it.putExtra("items", graph.graphItemList);
        it.putExtra("points", graph.graphPointList);
        it.putExtra("title", graph.graphName);
        startActivity(it);
    }
}
