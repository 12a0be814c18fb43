/*
 * Line-graph version of the name-entry screen: it names the line value-entry screen as the next
 * step and supplies the line action-bar title.
 */
package me.renvotra.graphmaker.ui.activity.line;

import me.renvotra.graphmaker.R;
import me.renvotra.graphmaker.ui.activity.AbstractEditNameActivity;

public class MakeLineEditNameActivity extends AbstractEditNameActivity {

    @Override
    public Class getValueActivity() {
        return MakeLineEditValueActivity.class;
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.make_line_name_title_name);
    }
}
