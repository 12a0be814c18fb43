/*
 * Lets the user enter line-graph data as a list of editable rows, each read as one GraphPoint with
 * a label and one value for every GraphItem in the "items" extra. Pressing a menu item reads every
 * row and opens ShowLineActivity. Back returns the rows as a "cache" result, so the caller can
 * reopen this screen with its entries. On a fresh start a non-empty cache extra rebuilds the rows;
 * otherwise two empty rows are added. After recreation, onRestoreInstanceState rebuilds the rows
 * from the bundle. items must be set before any row is added, because every row is built from it.
 */
package me.renvotra.graphmaker.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.animation.GraphRowAnimationBuilder;
import me.renvotra.graphmaker.model.GraphItem;
import me.renvotra.graphmaker.model.GraphPoint;
import me.renvotra.graphmaker.ui.activity.AdBannerActivity;
import me.renvotra.graphmaker.ui.view.GraphEditValueRow;

public class MakeLineEditValueActivity extends AdBannerActivity {

    private LinearLayout mRowParent;
    /**
     * The list order matters: value j of a row belongs to items.get(j) in both getCache and
     * restoreData.
     */
    private ArrayList<GraphItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_line_edit_value);

        //ActionBarタイトル変更
        getSupportActionBar().setTitle(getString(R.string.make_line_name_title_value));

        //広告表示
        initAdMob();

        mRowParent = (LinearLayout) findViewById(R.id.makeLineEditValueLayoutRows);
        final Button buttonAddRow = (Button) findViewById(R.id.makeLineEditValueButtonAddRow);
        buttonAddRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRowWithAnimation();
            }
        });

        // Only on a fresh start; after recreation onRestoreInstanceState adds the rows, so adding
        // them here too would duplicate them.
        if (savedInstanceState == null) {
            items = getIntent().getParcelableArrayListExtra("items");
            ArrayList<GraphPoint> cache = getIntent().getParcelableArrayListExtra("cache");

            // The cache extra holds rows that onBackPressed returned on an earlier visit.
            if (cache != null && !cache.isEmpty()) {
                restoreData(items, cache);
            } else {
                //２本初期化
                addRowWithAnimation();
                addRowWithAnimation();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // items must be restored before restoreData, because the new rows are built from this
        // field.
        items = savedInstanceState.getParcelableArrayList("items");
        ArrayList<GraphPoint> cache = savedInstanceState.getParcelableArrayList("cache");
        restoreData(items, cache);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("items", items);
        // The rows are views added at runtime, so their content is saved explicitly as points
        // tagged with the original item ids.
        outState.putParcelableArrayList("cache", getCache());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.make, menu);
        return true;
    }

    /**
     * アクションバーのボタンが押された時の動作
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every menu item, whatever its id, checks the rows and opens the preview; returning true
        // consumes the event.
        try {
            final Intent intent = new Intent(this, ShowLineActivity.class);
            // getRowData throws before startActivity runs, so invalid input never opens the
            // preview.
            intent.putExtra("items", getRowData());
            intent.putExtra("title", getIntent().getStringExtra("title"));
            startActivity(intent);
        } catch (IllegalStateException e) {
            // Thrown by getRowData when there are fewer than two rows.
            Toast.makeText(this, R.string.make_line_error_no_data, Toast.LENGTH_SHORT).show();
        } catch (NumberFormatException e) {
            // Raised while a row's value is read and cannot be parsed as a number.
            Toast.makeText(this, R.string.make_line_error_no_value, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent();
            intent.putExtra("cache", getCache());
            setResult(RESULT_OK, intent);
            finish();
        } catch (IllegalStateException e) {
            // If collecting the cache throws IllegalStateException, the default back handling
            // finishes without setting this result.
            super.onBackPressed();
        }
    }

    /**
     * ViewからGraphPointを取得する
     * エラーがあればException投げる
     *
     * @return
     * @throws IllegalStateException
     * @throws NumberFormatException
     */
    private ArrayList<GraphPoint> getRowData() throws IllegalStateException, NumberFormatException {
        ArrayList<GraphPoint> dataList = new ArrayList<>();

        // A line graph needs at least two points, so one or zero rows are rejected.
        if (mRowParent.getChildCount() < 2) {
            throw new IllegalStateException("row is too small");
        }

        // Rows are read in on-screen order, which becomes the order of the points along the line.
        for (int i = 0; i < mRowParent.getChildCount(); i++) {
            GraphEditValueRow row = (GraphEditValueRow) mRowParent.getChildAt(i);
            dataList.add(row.getData());
        }

        return dataList;
    }

    //キャッシュ保存用メソッド
    private ArrayList<GraphPoint> getCache() {
        ArrayList<GraphPoint> dataList = new ArrayList<>();

        for (int i = 0; i < mRowParent.getChildCount(); i++) {
            GraphEditValueRow row = (GraphEditValueRow) mRowParent.getChildAt(i);
            GraphPoint point = row.getData();
            // Each value is given the id of the item at the same index. For example, with ids [a,
            // b] the second value gets b, so restoreData can match it by id.
            for (int j = 0; j < point.graphItems.size(); j++) {
                point.graphItems.get(j).graphItemId = items.get(j).graphItemId;
            }
            dataList.add(point);
        }
        return dataList;
    }

    /**
     * 行削除用
     * アニメーションする
     *
     * @param row
     */
    private void removeRowWithAnimation(final GraphEditValueRow row) {
        // The row is removed only when the animation ends; until then getChildCount still counts
        // it.
        row.startAnimation(GraphRowAnimationBuilder.buildRemoveAnimation(this,
                new GraphRowAnimationBuilder.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        mRowParent.removeView(row);
                    }
                }));
    }

    /**
     * 行追加用
     * アニメーションする
     */
    private GraphEditValueRow addRowWithAnimation() {
        final GraphEditValueRow newRow = new GraphEditValueRow(this, items, getString(R.string.make_line_hint_label));
        newRow.startAnimation(GraphRowAnimationBuilder.buildAddAnimation(this));
        newRow.setOnRemoveCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeRowWithAnimation(newRow);
            }
        });
        // New rows are appended at the bottom; the row is returned so restoreData can fill it in.
        mRowParent.addView(newRow);
        return newRow;
    }

    /**
     * キャッシュから復元するメソッド
     *
     * @param cache
     */
    private void restoreData(List<GraphItem> items, List<GraphPoint> cache) {
        for (GraphPoint point : cache) {
            GraphEditValueRow row = addRowWithAnimation();
            row.setLabel(point.labelName);

            for (GraphItem cacheItem : point.graphItems) {
                // Values are matched by id, not by position. With items ids [a, b] and a cached
                // b=5, setValue(1, 5) runs. Cached ids not found in items are dropped, and
                // unmatched items keep the row's default.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).graphItemId.equals(cacheItem.graphItemId)) {
                        row.setValue(i, cacheItem.value);
                    }
                }
            }
        }
    }
}
