package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

/**
 * Shows the scenario options for the given index if the server is ready.
 *
 */
class ScenChangeClickListener implements View.OnClickListener
{
  final ScenPanel_Activity activity;
  private final int index;
  private final Dialog dialog;

  ScenChangeClickListener(final ScenPanel_Activity activity, int index, Dialog dialog)
  {
    this.activity = activity;
    this.index = index;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    if (CommandSender.isServerReady()) this.activity.showScenarioEditDialog(this.index);
    else CommandSender.showToast(activity.activity, R.string.STR_Toast_Server_NC);

    this.dialog.dismiss();
  }
} // class ScenChangeClickListener
