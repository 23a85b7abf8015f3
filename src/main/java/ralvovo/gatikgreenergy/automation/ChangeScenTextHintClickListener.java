/*
 * Click handler that shows a toast hinting how to change a scen button's text and gives a short
 * vibration, using the scen panel activity's context and vibrator.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

/**
 * Shows the hint for changing the scen text.
 *
 */
class ChangeScenTextHintClickListener implements View.OnClickListener
{
  final ScenPanel_Activity activity;

  ChangeScenTextHintClickListener(ScenPanel_Activity activity)
  {this.activity = activity;}

  @Override
  public void onClick(View v)
  {
    CommandSender.showToast(this.activity.activity, R.string.STR_Title_Hint_Change_ScenText);
    this.activity.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
  }
} // class ChangeScenTextHintClickListener
