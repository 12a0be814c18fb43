/*
 * Bar-graph version of the name-entry screen: it names the bar value-entry screen as the next step
 * and supplies the bar action-bar title.
 */
package me.renvotra.graphmaker.ui.activity.bar;

import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.ui.activity.AbstractEditNameActivity;

public class MakeBarEditNameActivity extends AbstractEditNameActivity {

    @Override
    public Class getValueActivity() {
        return MakeBarEditValueActivity.class;
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.make_bar_name_title_name);
    }
}
