/*
 * Lets the user build a list of named, colored rows for a graph and then passes them to a value
 * activity that the subclass chooses. Rows live as GraphEditRow children of one LinearLayout.
 * getRowData turns them into GraphItem objects each time they are sent or saved, and it fails when
 * no row is left. A list of GraphPoint objects is carried alongside but not edited here: it comes
 * in from the "points" extra, goes to the value activity and back under "cache", and is kept in
 * the saved state. Subclasses supply only the action bar title and the value activity class.
 */
package me.renvotra.graphmaker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.animation.GraphRowAnimationBuilder;
import me.renvotra.graphmaker.model.GraphColor;
import me.renvotra.graphmaker.model.GraphItem;
import me.renvotra.graphmaker.model.GraphPoint;
import me.renvotra.graphmaker.ui.view.GraphEditRow;

public abstract class AbstractEditNameActivity extends AdBannerActivity {
    private LinearLayout mRowParent;
    private EditText mEditTitle;
    /**
     * Index of the color for the next new row; addRowWithAnimation cycles it through 0 to 6 and
     * back to 0.
     */
    private int mCurrentColor = 0;
    /**
     * Points passed untouched to the value activity and back. It stays null until an intent, a
     * result or a saved state supplies a list, and from then on it is forwarded under "cache".
     */
    private ArrayList<GraphPoint> valueActivityCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        getSupportActionBar().setTitle(getActionBarTitle());
        initAdMob();

        mRowParent = ((LinearLayout)findViewById(R.id.editNameLayoutRows));
        mEditTitle = ((EditText)findViewById(R.id.editNameEditTitle));

        Button buttonAddRow = ((Button)findViewById(R.id.editNameButtonAddRow));
        buttonAddRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRowWithAnimation();
            }
        });

        // Rows are built here only on a fresh start; after recreation, onRestoreInstanceState
        // rebuilds them from the saved "items". With no extras the screen starts with two empty
        // rows. With extras, each saved item becomes one row filled with its id, name, value text
        // and color.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if(bundle == null) {
                addRowWithAnimation();
                addRowWithAnimation();
            } else {
                // A saved graph's points arrive under "points" but are sent on and saved under
                // "cache".
                valueActivityCache = bundle.getParcelableArrayList("points");
                mEditTitle.setText(bundle.getString("title"));
                List<GraphItem> items = bundle.getParcelableArrayList("items");
                if (items != null) {
                    for (GraphItem item : items) {
                        GraphEditRow row = addRowWithAnimation();
                        row.setData(
                                item.graphItemId, item.name,
                                String.valueOf(item.value),
                                new GraphColor(getResources(), item.colorHex)
                        );
                    }
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds rows the same way as onCreate, from the bundle written by onSaveInstanceState;
        // if nothing was saved under "items", no rows are added.
        valueActivityCache = savedInstanceState.getParcelableArrayList("cache");
        List<GraphItem> items = savedInstanceState.getParcelableArrayList("items");
        if (items != null) {
            for (GraphItem item : items) {
                GraphEditRow row = addRowWithAnimation();
                row.setData(
                        item.graphItemId, item.name,
                        String.valueOf(item.value),
                        new GraphColor(getResources(), item.colorHex)
                );
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The selected item's id is not checked, so any item of the inflated menu moves on to the
        // value activity. getRowData throws when every row has been removed, and in that case a
        // toast is shown instead of starting anything.
        try {
            Intent intent = new Intent(this, getValueActivity());
            intent.putExtra("items", getRowData());
            intent.putExtra("title", mEditTitle.getText().toString());
            if (valueActivityCache != null) {
                intent.putExtra("cache", valueActivityCache);
            }
            // Started for a result so that onActivityResult can take back the points handled
            // there.
            startActivityForResult(intent, 0);
        } catch (IllegalStateException e) {
            Toast.makeText(this, R.string.make_pie_error_no_data, Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the cache with whatever the value activity returned under "cache".
        valueActivityCache = data.getParcelableArrayListExtra("cache");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("cache", valueActivityCache);
        // With no rows getRowData throws, so only the cache is written and a later restore adds no
        // rows.
        try {
            outState.putParcelableArrayList("items", getRowData());
        } catch (IllegalStateException e) {
            // all rows removed: nothing to save
        }
    }

    /**
     * Reads rows in screen order. A row without an id gets a random UUID here; because the id is
     * stored on the row itself, later calls return the same id for that row.
     */
    private ArrayList<GraphItem> getRowData() throws IllegalStateException {
        ArrayList<GraphItem> dataList = new ArrayList<>();
        if (mRowParent.getChildCount() == 0) {
            throw new IllegalStateException("row is empty");
        }
        for(int i=0;i < mRowParent.getChildCount();i++) {
            final GraphEditRow row = (GraphEditRow)mRowParent.getChildAt(i);
            if (!row.hasRowId()) {
                row.setRowId(UUID.randomUUID().toString());
            }
            dataList.add(row.getData());
        }
        return dataList;
    }

    private void removeRowWithAnimation(final GraphEditRow row) {
        // The view is removed only when the remove animation ends. While it animates, the row is
        // still a child and is still read by getRowData.
        row.startAnimation(GraphRowAnimationBuilder.buildRemoveAnimation(this, new GraphRowAnimationBuilder.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                mRowParent.removeView(row);
            }
        }));
    }

    private GraphEditRow addRowWithAnimation() {
        // Each new row takes the current color index and has its value field hidden, so only names
        // and colors are edited on this screen.
        final GraphEditRow newRow = new GraphEditRow(this, new GraphColor(getResources(), mCurrentColor));
        newRow.setEditValueVisibility(View.GONE);
        newRow.startAnimation(GraphRowAnimationBuilder.buildAddAnimation(this));
        newRow.setOnRemoveCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeRowWithAnimation(newRow);
            }
        });
        mRowParent.addView(newRow);
        // Advances the color index: 0 becomes 1 and 6 becomes 0, so the eighth row reuses the
        // first row's color.
        mCurrentColor = (mCurrentColor < 6) ? mCurrentColor + 1 : 0;
        return newRow;
    }

    public abstract String getActionBarTitle();

    public abstract Class getValueActivity();
}
