/*
 * Check box click handler. Checking the box opens the owner's panel dialog with the light panel
 * title, the box and index 11, then vibrates. An uncheck is ignored.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.CheckBox;

class LightPanelClickListener implements View.OnClickListener {
    final ConfigRoom_Activity owner;

    LightPanelClickListener(ConfigRoom_Activity owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        CheckBox cb = (CheckBox) view;

        if (cb.isChecked())
        {
            owner.showPanelDialog(R.string.STR_Text_LightPanelConfig, cb,11);

            owner.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
        }
    }
}
