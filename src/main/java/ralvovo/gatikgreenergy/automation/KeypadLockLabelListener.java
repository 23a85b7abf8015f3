/*
 * Click handler for a scene panel's keypad label: sends CMD:KPON when bit 0x2 of toggleFlags is
 * clear, CMD:KPOF when it is set, and vibrates either way.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class KeypadLockLabelListener implements View.OnClickListener
{
  final ScenPanel_Activity scenPanel;

  KeypadLockLabelListener(ScenPanel_Activity scenPanelActivity) { scenPanel = scenPanelActivity;}

  @Override
  public void onClick(View view) {
    // bitPos1 is either 0 or 2, never 1, so the test compares it with 0.
    int bitPos1 = scenPanel.toggleFlags & 0x2;
    
    if (bitPos1 == 0) {
      CommandSender.sendUnicast(scenPanel.activity, scenPanel.scenPanelId, "CMD:KPON");
      scenPanel.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
    } else {
      CommandSender.sendUnicast(scenPanel.activity, scenPanel.scenPanelId, "CMD:KPOF");
      scenPanel.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
    }
  }
}
