/*
 * Click handler that shows a toast hinting how to change an icon's text and gives a short
 * vibration, using the scen panel activity's context and vibrator.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

/**
 * Hint - Change icon text
 *
 */
class ChangeIconTextHintClickListener implements View.OnClickListener
{
  final ScenPanel_Activity activity;

  ChangeIconTextHintClickListener(ScenPanel_Activity activity)
  {this.activity = activity;}

  @Override
  public void onClick(View v)
  {
    CommandSender.showToast(this.activity.activity, R.string.STR_Title_Hint_Change_IconText);
    this.activity.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
  }
} // class ChangeIconTextHintClickListener
