package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.CheckBox;

/**
 * Opens the scen panel config dialog when the check box gets checked.
 *
 */
class ScenPanelCheckListener implements View.OnClickListener
{
  final ConfigRoom_Activity activity;

  ScenPanelCheckListener(ConfigRoom_Activity activity)
  {this.activity = activity;}

  @Override
  public void onClick(View v)
  {
    CheckBox checkBox = (CheckBox) v;

    if (checkBox.isChecked()) {
      this.activity.showPanelDialog(R.string.STR_Text_ScenPanelConfig, checkBox, 10);
      this.activity.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
    }
  } // onClick(View)
} // class ScenPanelCheckListener
