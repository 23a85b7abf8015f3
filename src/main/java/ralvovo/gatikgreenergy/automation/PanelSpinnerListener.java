/*
 * Both callbacks are empty, so changing the spinner sends nothing. The selection is read later,
 * for example by PanelAddFavListener through getSelectedItem.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

// spinner selection listener with no action
class PanelSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Panel_Activity activity;
    PanelSpinnerListener(Panel_Activity activity) {this.activity = activity;}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // no-op
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing
    }
}
