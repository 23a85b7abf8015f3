/*
 * Handles a click by showing a hint toast about changing the icon text on the panel's activity and
 * vibrating for Panel_Activity.vibrateMs; it changes no state.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class IconTextClickListener implements View.OnClickListener
{
  final Panel_Activity panel;

  IconTextClickListener(Panel_Activity panelActivity) { panel = panelActivity;}

  @Override
  public void onClick(View view)
  {
    CommandSender.showToast(panel.activity, R.string.STR_Title_Hint_Change_IconText);
    panel.vibrator.vibrate(Panel_Activity.vibrateMs);
  }
}
