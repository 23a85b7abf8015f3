package ralvovo.gatikgreenergy.automation;

import android.view.View;

/**
 * Listener that cancels text edit of the scen button.
 *
 */
class CancelEditClickListener implements View.OnClickListener
{
  final ScenPanel_Activity activity;

  CancelEditClickListener(ScenPanel_Activity activity)
  {this.activity = activity;}

  @Override
  public void onClick(View v)
  {
    this.activity.inputDialog.dismiss();
  }
} // class CancelEditClickListener
