/*
 * One editable pie row holding a name field, an integer value field, a remove button whose
 * listener the owner supplies, and a colour button that opens a popup of named colours. It also
 * keeps a database id string, where empty means none. getData turns the fields into a GraphItem,
 * and setData fills them back in.
 */
package me.renvotra.graphmaker.ui.view;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.animation.OnButtonPressAnime;
import me.renvotra.graphmaker.model.GraphColor;
import me.renvotra.graphmaker.model.GraphItem;

/**
 *
 * 円グラフ作成画面にあるデータ入力用のレイアウト
 */
public class GraphEditRow extends LinearLayout {

    private EditText mEditName;
    private EditText mEditValue;
    private Button mButtonRemove;
    private Button mButtonColor;

    /**
     * An empty string means the row has no database id; hasRowId tests exactly that.
     */
    private String rowId = "";

    /**
     * Set by refreshColor in the constructor, so it is present before getData reads its hex.
     */
    private GraphColor mGraphColor;

    public GraphEditRow(Context context, GraphColor graphColor) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.row_make_graph, this);

        mEditName = (EditText)findViewById(R.id.makeGraphRowEditName);
        mEditValue = (EditText)findViewById(R.id.makeGraphRowEditQuantity);
        mButtonRemove = (Button)findViewById(R.id.makeGraphRowButtonRemove);
        mButtonColor = (Button)findViewById(R.id.makeGraphRowButtonColor);

        refreshColor(graphColor);
        mButtonColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu selectColorMenu = new PopupMenu(getContext(), mButtonColor);
                String[] colors = getResources().getStringArray(R.array.color_names);
                // One menu entry per colour name; the position of a name in the array is the index
                // passed to GraphColor, so entry i selects colour index i.
                for (int i=0; i<colors.length; i++) {
                    // Copied into a final local so each listener keeps its own index.
                    final int colorIndex = i;
                    selectColorMenu.getMenu().add(colors[i]).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            refreshColor(new GraphColor(getResources(), colorIndex));
                            return false;
                        }
                    });
                }
                selectColorMenu.show();
            }
        });

        OnButtonPressAnime onPress = new OnButtonPressAnime(0.5f);
        mButtonColor.setOnTouchListener(onPress);
    }

    /**
     * 削除ボタン用リスナーを設定する
     * @param listener リスナー
     */
    public void setOnRemoveCLickListener(OnClickListener listener){
        mButtonRemove.setOnClickListener(listener);
    }

    /**
     * 値部分のビジビリティを設定する
     */
    public void setEditValueVisibility(int visibility){
        mEditValue.setVisibility(visibility);
    }

    /**
     * データベースIDをset
     */
    public void setRowId(String id){
        rowId = id;
    }

    /**
     * データベースIDを持っているかどうか
     */
    public boolean hasRowId(){
        return rowId.length() != 0;
    }

    /**
     * データを設定する
     * @param id データベースID
     * @param name 項目名
     * @param value 値
     */
    public void setData(String id, String name, String value, GraphColor gColor){
        // Replaces the id, text and colour together; the value arrives as text and is parsed only
        // in getData.
        rowId = id;
        mEditName.setText(name);
        mEditValue.setText(value);
        refreshColor(gColor);
    }

    /**
     * 行の内容をとってくる
     */
    public GraphItem getData(){
        GraphItem item = new GraphItem();
        try {
            // Blank or non-integer text becomes 0, so '' and '2.5' both give 0, and so does a
            // number beyond int range.
            item.value = Integer.parseInt(mEditValue.getText().toString());
        }catch (NumberFormatException e){
            item.value = 0;
        }
        item.colorHex = mGraphColor.getColorHex();
        item.name = mEditName.getText().toString();
        item.graphItemId = rowId;
        return item;
    }

    /**
     * 色表示部分を変更する
     */
    private void refreshColor(GraphColor gColor) {
        mGraphColor = gColor;
        mButtonColor.setBackgroundColor(mGraphColor.getColorInteger());
        mButtonColor.setText(mGraphColor.getColorName());
    }
}
