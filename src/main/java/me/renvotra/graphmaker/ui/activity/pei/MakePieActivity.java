/*
 * Pie chart input screen with a column of editable rows (name, value, colour), a title field and
 * six checkboxes in a side drawer; a menu action packs all of these into an Intent for
 * ShowPieActivity. On first creation it starts with three blank rows or, when the Intent carries
 * extras, rebuilds rows, checkboxes and title from them. After recreation, onRestoreInstanceState
 * rebuilds the same things from the bundle that onSaveInstanceState wrote. Rows are created only
 * through addRowWithAnimation, which also advances a shared colour counter, and are removed
 * through removeRowWithAnimation.
 */
package me.renvotra.graphmaker.ui.activity.pei;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.animation.GraphRowAnimationBuilder;
import me.renvotra.graphmaker.model.GraphColor;
import me.renvotra.graphmaker.model.GraphItem;
import me.renvotra.graphmaker.model.PieGraphSetting;
import me.renvotra.graphmaker.ui.activity.AdBannerActivity;
import me.renvotra.graphmaker.ui.view.GraphEditRow;

/**
 * 円グラフ作成画面
 */
public class MakePieActivity extends AdBannerActivity {

    /**
     * Container whose children are all GraphEditRow views; their order is the order of the items
     * saved and sent to the result screen.
     */
    private LinearLayout mRowParent;
    private EditText mEditTitle;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * The six display options; this order is the index order of the boolean arrays built in
     * onSaveInstanceState and onOptionsItemSelected, and ShowPieActivity reads indexes 0–2 for the
     * graph and 3–5 for the list.
     */
    private CheckBox mCheckGraphName;
    private CheckBox mCheckGraphNum;
    private CheckBox mCheckGraphRation;
    private CheckBox mCheckListName;
    private CheckBox mCheckListNum;
    private CheckBox mCheckListRation;

    /**
     * Colour index for the next new row, cycling from 0 to 6.
     */
    private int mCurrentColor=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_make_pie);
        getSupportActionBar().setTitle(getString(R.string.top_make_pei));

        initAdMob();
        mRowParent = (LinearLayout) findViewById(R.id.makePieLayoutRows);
        mEditTitle = (EditText) findViewById(R.id.makePieEditTitle);

        Button buttonAddRow = (Button)findViewById(R.id.makePieButtonAddRow);
        buttonAddRow.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                addRowWithAnimation();
            }
        });

        mDrawerLayout = (DrawerLayout)findViewById(R.id.makePieDrawerLayout);
        mCheckGraphName = (CheckBox)findViewById(R.id.makePieCheckBoxGraphName);
        mCheckGraphNum = (CheckBox)findViewById(R.id.makePieCheckBoxGraphNum);
        mCheckGraphRation = (CheckBox)findViewById(R.id.makePieCheckBoxGraphRation);
        mCheckListName = (CheckBox)findViewById(R.id.makePieCheckBoxListName);
        mCheckListNum = (CheckBox)findViewById(R.id.makePieCheckBoxListNum);
        mCheckListRation = (CheckBox)findViewById(R.id.makePieCheckBoxListRation);

        // ActionBarの設定
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Invalidating the options menu when the drawer opens or closes makes the action bar menu
        // be rebuilt for the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name){
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                supportInvalidateOptionsMenu();
            }
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // intentのチェック
        if (savedInstanceState == null) {
            // intentなし
            Bundle extras = getIntent().getExtras();
            // This runs only on first creation; after recreation the rows come back in
            // onRestoreInstanceState instead, so adding rows here as well would duplicate them.
            if (extras == null) {
                // Three blank rows, coloured 0, 1 and 2 when the counter starts at 0.
                addRowWithAnimation();
                addRowWithAnimation();
                addRowWithAnimation();
            }
            // intentあり
            else{
                // Extras on this path read 'settings' as a PieGraphSetting parcelable, unlike the
                // boolean array this screen sends under the same key.
                ArrayList<GraphItem> items = extras.getParcelableArrayList("items");
                for(GraphItem item: items){
                    GraphEditRow row = addRowWithAnimation();
                    // setData overwrites the row's colour and id, but the colour counter has still
                    // been advanced by addRowWithAnimation.
                    row.setData(item.graphItemId, item.name, String.valueOf(item.value), new GraphColor(getResources(), item.colorHex));
                }
                PieGraphSetting settings = extras.getParcelable("settings");
                mCheckGraphName.setChecked(settings.checkGraphName);
                mCheckGraphNum.setChecked(settings.checkGraphNum);
                mCheckGraphRation.setChecked(settings.checkGraphRation);
                mCheckListName.setChecked(settings.checkListName);
                mCheckListNum.setChecked(settings.checkListNum);
                mCheckListRation.setChecked(settings.checkListRation);

                mEditTitle.setText(extras.getString("title"));
            }
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The platform calls this only with a non-null bundle and after onStart, so the checkboxes
        // found in onCreate already exist.
        ArrayList<GraphItem> items = savedInstanceState.getParcelableArrayList("items");
        // 何も保存されていない場合
        if (items == null) {
            return;
        }

        for(GraphItem item: items){
            GraphEditRow row = addRowWithAnimation();
            row.setData(item.graphItemId, item.name, String.valueOf(item.value), new GraphColor(getResources(), item.colorHex));
        }
        // Indexes 0–5 follow the order written in onSaveInstanceState.
        boolean mSettings[] = savedInstanceState.getBooleanArray("settings");
        mCheckGraphName.setChecked(mSettings[0]);
        mCheckGraphNum.setChecked(mSettings[1]);
        mCheckGraphRation.setChecked(mSettings[2]);
        mCheckListName.setChecked(mSettings[3]);
        mCheckListNum.setChecked(mSettings[4]);
        mCheckListRation.setChecked(mSettings[5]);

        mEditTitle.setText(savedInstanceState.getString("title"));
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every row is stored as it stands, also when there are none or the values sum to 0, so
        // that entries not finished yet are not lost.
        try {
            boolean mSettings[] = new boolean[]{
                    mCheckGraphName.isChecked(),
                    mCheckGraphNum.isChecked(),
                    mCheckGraphRation.isChecked(),
                    mCheckListName.isChecked(),
                    mCheckListNum.isChecked(),
                    mCheckListRation.isChecked()
            };
            ArrayList<GraphItem> items = new ArrayList<GraphItem>();
            // Every child is read, including a row whose remove animation is still running,
            // because rows are detached only when that animation ends.
            for(int i=0; i<mRowParent.getChildCount(); i++){
                items.add(((GraphEditRow)mRowParent.getChildAt(i)).getData());
            }
            outState.putParcelableArrayList("items", items);
            outState.putBooleanArray("settings", mSettings);
            outState.putString("title", mEditTitle.getText().toString());
        }catch (IllegalStateException e){}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.make, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDrawerSelected = false;
        // When the toggle consumes the home button, the drawer opens or closes and no result
        // screen is started; any other item starts it.
        if(mDrawerToggle.onOptionsItemSelected(item)){
            isDrawerSelected = true;
        }
        if(!isDrawerSelected){
            try{
                boolean mSettings[] = new boolean[]{
                        mCheckGraphName.isChecked(),
                        mCheckGraphNum.isChecked(),
                        mCheckGraphRation.isChecked(),
                        mCheckListName.isChecked(),
                        mCheckListNum.isChecked(),
                        mCheckListRation.isChecked()
                };
                Intent intent = new Intent(MakePieActivity.this, ShowPieActivity.class);
                // getRowData runs before startActivity, so with no rows, or with values summing to
                // 0, its IllegalStateException skips the launch and the toast is shown instead.
                intent.putExtra("items", getRowData());
                intent.putExtra("title", mEditTitle.getText().toString());
                intent.putExtra("settings", mSettings);
                startActivity(intent);
            }catch (IllegalStateException e){
                Toast.makeText(MakePieActivity.this, R.string.make_pie_error_no_data, Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Row行のデータを返す
     * @throws IllegalStateException データが空だった場合
     */
    private ArrayList<GraphItem> getRowData() throws IllegalStateException{
        ArrayList<GraphItem> dataList = new ArrayList<GraphItem>();
        if(mRowParent.getChildCount() == 0){
            throw new IllegalStateException("row is empty");
        }

        // Each value comes from GraphEditRow.getData, which turns blank or non-numeric text into
        // 0. For example, values '3', '' and 'x' give 3 + 0 + 0 = 3 and pass, while '' and '0'
        // give 0 and throw.
        int emptyCheckCount = 0;
        for(int i=0; i<mRowParent.getChildCount(); i++){
            GraphEditRow row = (GraphEditRow)mRowParent.getChildAt(i);
            GraphItem item = row.getData();
            emptyCheckCount += item.value;
            dataList.add(item);
        }
        if(emptyCheckCount == 0){
            throw new IllegalStateException("quantity is all 0");
        }
        return dataList;
    }

    /**
     * アニメーションしながらRowを削除
     */
    private void removeRowWithAnimation(final GraphEditRow row){
        // Until the animation ends, the row stays in mRowParent, so getChildCount, getRowData and
        // onSaveInstanceState still see it.
        row.startAnimation(GraphRowAnimationBuilder.buildRemoveAnimation(this, new GraphRowAnimationBuilder.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                mRowParent.removeView(row);
            }
        }));
    }

    /**
     * アニメーションしながらRow行を追加
     *
     * @return 追加したRowを返す
     */
    private GraphEditRow addRowWithAnimation() {
        final GraphEditRow newRow = new GraphEditRow(MakePieActivity.this, new GraphColor(getResources(), mCurrentColor));
        newRow.startAnimation(GraphRowAnimationBuilder.buildAddAnimation(MakePieActivity.this));
        newRow.setOnRemoveCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeRowWithAnimation(newRow);
            }
        });
        mRowParent.addView(newRow);

        // The counter steps 0, 1, …, 6 and then back to 0, so the eighth row gets the same colour
        // index as the first.
        mCurrentColor = mCurrentColor<6? mCurrentColor+1: 0;
        return newRow;
    }
}
