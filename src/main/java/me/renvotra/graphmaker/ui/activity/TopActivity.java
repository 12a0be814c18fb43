/*
 * Start screen with five buttons: a new pie, line or bar graph, the saved graph list, or the about
 * screen. Each button starts one activity. None of these intents carries extras, so the graph
 * screens open without saved data. SavedGraphListActivity opens the same graph screens with items,
 * a title, and either points or settings.
 */
package me.renvotra.graphmaker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.ui.activity.bar.MakeBarEditNameActivity;
import me.renvotra.graphmaker.ui.activity.line.MakeLineEditNameActivity;
import me.renvotra.graphmaker.ui.activity.pei.MakePieActivity;

public class TopActivity extends AdBannerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        initAdMob();

        Button buttonMakePie = ((Button)findViewById(R.id.topButtonMakePie));
        buttonMakePie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TopActivity.this, MakePieActivity.class));
            }
        });

        Button buttonMakeLine = ((Button)findViewById(R.id.topButtonMakeLine));
        buttonMakeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TopActivity.this, MakeLineEditNameActivity.class));
            }
        });

        Button buttonMakeBar = ((Button)findViewById(R.id.topButtonMakeBar));
        buttonMakeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TopActivity.this, MakeBarEditNameActivity.class));
            }
        });

        Button buttonSavedGraph = ((Button)findViewById(R.id.topButtonSaveData));
        buttonSavedGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen loads every saved graph in its onCreate and reloads them each
                // time it is returned to.
                startActivity(new Intent(TopActivity.this, SavedGraphListActivity.class));
            }
        });

        Button buttonAbout = ((Button)findViewById(R.id.topButtonAbout));
        buttonAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TopActivity.this, AboutActivity.class));
            }
        });
    }
}
