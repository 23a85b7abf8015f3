/*
 * Sends CMD:ALOF to the panel named by panelId when clicked, then vibrates. No panel state is
 * changed here.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class PanelAllOffListener implements View.OnClickListener
{
  final Panel_Activity panel;

  PanelAllOffListener(Panel_Activity panelActivity) { panel = panelActivity;}

  @Override
  public void onClick(View view)
  {
    CommandSender.sendUnicast(panel.activity, panel.panelId, "CMD:ALOF");
    panel.vibrator.vibrate(Panel_Activity.vibrateMs);
  }
}
