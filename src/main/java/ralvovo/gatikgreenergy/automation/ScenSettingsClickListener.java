/*
 * Settings button on the scenario panel screen; it works like PanelSettingsListener but is bound
 * to ScenPanel_Activity.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

/**
 * Shows the settings dialog.
 *
 */
class ScenSettingsClickListener implements View.OnClickListener
{
  final ScenPanel_Activity activity;

  ScenSettingsClickListener(ScenPanel_Activity activity)
  {this.activity = activity;}

  @Override
  public void onClick(View v)
  {
    this.activity.showSettingsDialog();

    this.activity.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
  }
} // class ScenSettingsClickListener
