/*
 * Click handler that removes a favorite: it sends one text command made of the delete-favorite
 * tag, the activity's scen panel id and a key built from the index, then closes the dialog. For
 * example, index 2 gives the key KEY2.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

/**
 * Sends the delete favorite command for the given key.
 *
 */
class DeleteFavoriteClickListener implements View.OnClickListener
{
  final ScenPanel_Activity activity;
  private final int index;
  private final Dialog dialog;

  DeleteFavoriteClickListener(final ScenPanel_Activity activity, int index, Dialog dialog)
  {
    this.activity = activity;
    this.index = index;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    CommandSender.sendText(activity.activity, "Scen:DelFav," + this.activity.scenPanelId + ","
                       + "KEY" + this.index + "," + "");
    this.dialog.dismiss();
  }
} // class DeleteFavoriteClickListener
