/*
 * Toggles the panel LED by bit 0x20 of toggleFlags, sending CMD:DLON when the bit is clear and
 * CMD:DLOF when it is set, then vibrating. For example, flags 0x22 have the bit set, so CMD:DLOF
 * is sent.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LedClickListener implements View.OnClickListener
{
  final ScenPanel_Activity scenPanel;

  LedClickListener(ScenPanel_Activity scenPanelActivity) { scenPanel = scenPanelActivity;}

  @Override
  public void onClick(View view) {
    int bitPos5 = scenPanel.toggleFlags & 0x20;
  
    if (bitPos5 == 0) {
      CommandSender.sendUnicast(scenPanel.activity, scenPanel.scenPanelId, "CMD:DLON");
      scenPanel.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
    } else {
      CommandSender.sendUnicast(scenPanel.activity, scenPanel.scenPanelId, "CMD:DLOF");
      scenPanel.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
    }
  }
}
