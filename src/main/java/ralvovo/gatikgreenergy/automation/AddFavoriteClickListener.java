/*
 * Click handler for a dialog button that stores a favorite: it sets the scheduler's panel info to
 * the activity's scen panel id and a key built from the index, saves the schedule under the
 * spinner's selected scenario, then closes the dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

/**
 * Adds the selected scenario as a favorite for the given key.
 *
 */
class AddFavoriteClickListener implements View.OnClickListener
{
  final ScenPanel_Activity activity;
  private final int index;
  private final Dialog dialog;

  AddFavoriteClickListener(final ScenPanel_Activity activity, int index, Dialog dialog)
  {
    this.activity = activity;
    this.index = index;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.scheduler.setPanelInfo(this.activity.scenPanelId, "KEY" + this.index);
    this.activity.scheduler.saveSchedule((String) this.activity.scenarioSpinner.getSelectedItem(), "Scen:AddFav");

    this.dialog.dismiss();
  }
} // class AddFavoriteClickListener
