/*
 * Sends the scenario panel CMD:BZON or CMD:BZOF on each click, chosen by bit 0 of toggleFlags, and
 * vibrates once either way.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class BuzzerLabelListener implements View.OnClickListener
{
  final ScenPanel_Activity scenPanel;

  BuzzerLabelListener(ScenPanel_Activity scenPanelActivity) { scenPanel = scenPanelActivity;}

  @Override
  public void onClick(View view) {
    // Bit 0 clear sends CMD:BZON and bit 0 set sends CMD:BZOF.
    int bitPos0 = scenPanel.toggleFlags & 0x1;
  
    if (bitPos0 == 0) {
      CommandSender.sendUnicast(scenPanel.activity, scenPanel.scenPanelId, "CMD:BZON");
      scenPanel.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
    } else {
      CommandSender.sendUnicast(scenPanel.activity, scenPanel.scenPanelId, "CMD:BZOF");
      scenPanel.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
    }
  }
}
