/*
 * Click handler for a scene panel's settings label. It sends a unicast command to scenPanelId
 * through the panel's activity Context, then vibrates for ScenPanel_Activity.vibrateMs.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

/**
 * Sends CMD:DLON or CMD:DLOF depending on flag bit 0x20.
 *
 */
class LedLabelListener implements View.OnClickListener
{
  final ScenPanel_Activity activity;

  LedLabelListener(ScenPanel_Activity activity)
  {this.activity = activity;}

  @Override
  public void onClick(View v)
  {
    // Both branches vibrate, so every click gives feedback whichever command goes out.
    if ((this.activity.toggleFlags & 0x20) == 0) {
      CommandSender.sendUnicast(this.activity.activity, this.activity.scenPanelId, "CMD:DLON");
      this.activity.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
    }
    else {
      CommandSender.sendUnicast(this.activity.activity, this.activity.scenPanelId, "CMD:DLOF");
      this.activity.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
    }
  }
} // class LedLabelListener
