/*
 * Sends CMD:ALON to the panel named by panelId when clicked, then vibrates. No panel state is
 * changed here.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class PanelAllOnListener implements View.OnClickListener
{
  final Panel_Activity panel;

  PanelAllOnListener(Panel_Activity panelActivity) { panel = panelActivity;}

  @Override
  public void onClick(View view)
  {
    CommandSender.sendUnicast(panel.activity, panel.panelId, "CMD:ALON");
    panel.vibrator.vibrate(Panel_Activity.vibrateMs);
  }
}
