/*
 * Click handler that switches the scen panel's buzzer: the lowest bit of the activity's
 * toggleFlags picks which unicast command goes to the panel, and either branch vibrates for the
 * activity's standard duration.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

/**
 * Listener for the buzzer, switched by flag bit 1.
 *
 */
class BuzzerToggleClickListener implements View.OnClickListener
{
  final ScenPanel_Activity activity;

  BuzzerToggleClickListener(ScenPanel_Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // This listener never changes toggleFlags, so repeated clicks take the same branch until the
    // flag is changed.
    if ((this.activity.toggleFlags & 1) == 0) {
      CommandSender.sendUnicast(this.activity.activity, this.activity.scenPanelId, "CMD:BZON");
      this.activity.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
    }
    else {
      CommandSender.sendUnicast(this.activity.activity, this.activity.scenPanelId, "");
      this.activity.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
    }
  }
} // class BuzzerToggleClickListener
