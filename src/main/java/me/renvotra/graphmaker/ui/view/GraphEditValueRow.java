/*
 * One x-axis point of a line graph: an editable label plus one value field per series, each tinted
 * with that series' colour and labelled with its name. getData turns the fields back into a
 * GraphPoint whose items keep the series order given to the constructor.
 */
package me.renvotra.graphmaker.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.model.GraphItem;
import me.renvotra.graphmaker.model.GraphPoint;

/**
 * 線グラフ作成画面にある値入力用のレイアウト
 */
public class GraphEditValueRow extends LinearLayout {
    private EditText mEditLabelName;
    private Button mButtonRemove;
    private LinearLayout mValueParentLayout;

    public GraphEditValueRow(Context context, ArrayList<GraphItem> items, String labelHint) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.row_make_line_graph, this);

        mValueParentLayout = (LinearLayout)findViewById(R.id.makeGraphLineRowItemParentLayout);
        mEditLabelName = (EditText)findViewById(R.id.makeGraphLineRowEditLabelName);
        mButtonRemove = (Button)findViewById(R.id.makeGraphLineRowButtonRemove);

        // With a null hint, the layout's own hint stays.
        if(labelHint!=null){
            mEditLabelName.setHint(labelHint);
        }

        for(GraphItem item: items){
            // Color.parseColor throws IllegalArgumentException for colour text it cannot parse, so
            // every item needs a valid colour string.
            LinearLayout itemLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.row_make_line_graph_value, null);
            itemLayout.findViewById(R.id.makeGraphLineRowBackGroundLayout).setBackgroundColor(Color.parseColor(item.colorHex));
            // The colour string is stored as the child's tag so that getData can copy it back
            // without the items list.
            itemLayout.setTag(item.colorHex);
            TextView textView = (TextView)itemLayout.findViewById(R.id.makeGraphLineRowTextItemName);
            textView.setText(item.name);

            mValueParentLayout.addView(itemLayout);
        }
    }

    /**
     * 削除ボタン用リスナーを設定する
     * @param listener リスナー
     */
    public void setOnRemoveCLickListener(OnClickListener listener){
        mButtonRemove.setOnClickListener(listener);
    }

    /**
     * ラベルをセット
     */
    public void setLabel(String label){
        mEditLabelName.setText(label);
    }

    /**
     * 値をセット
     */
    public void setValue(int position, int value){
        // position is the child index, which is also the item's index in the list given to the
        // constructor.
        TextView valueText = (TextView)mValueParentLayout.getChildAt(position).findViewById(R.id.makeGraphLineRowEditItemValue);
        valueText.setText(String.valueOf(value));
    }

    /**
     * 行の内容をとってくる
     */
    public GraphPoint getData() throws NumberFormatException{
        GraphPoint point = new GraphPoint();
        List<GraphItem> graphItems = new ArrayList<GraphItem>();
        for(int i=0; i< mValueParentLayout.getChildCount(); i++){
            View view = mValueParentLayout.getChildAt(i);
            TextView textItemName = (TextView)view.findViewById(R.id.makeGraphLineRowTextItemName);
            EditText editItemValue = (EditText)view.findViewById(R.id.makeGraphLineRowEditItemValue);

            GraphItem child = new GraphItem();
            // The id is the child's index as text, such as '0' or '1', not the id of the item that
            // was passed in.
            child.graphItemId = String.valueOf(i);
            child.name = textItemName.getText().toString();
            try {
                // Blank or non-integer text becomes 0; for example, '' gives 0.
                child.value = Integer.parseInt(editItemValue.getText().toString());
            }catch (NumberFormatException e){
                child.value = 0;
            }
            child.colorHex = (String)view.getTag();
            graphItems.add(child);
        }
        point.graphItems = graphItems;
        point.labelName = mEditLabelName.getText().toString();

        return point;
    }
}
