package ralvovo.gatikgreenergy.automation;

import android.view.View;

// long click opens the light options for the pressed view
class PanelLongClickListener implements View.OnLongClickListener {
    final Panel_Activity activity;
    PanelLongClickListener(Panel_Activity activity) {this.activity = activity;}

    @Override
    public boolean onLongClick(View view) {
        // The view id is the light index. Returning true consumes the long press.
        int index = view.getId();
        activity.showLightOptions(index);
        return true;
    }
}
