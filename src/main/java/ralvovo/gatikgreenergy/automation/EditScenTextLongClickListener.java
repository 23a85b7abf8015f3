/*
 * Long-click handler for a scen button. The view's id is the index into scenNames, so ids must be
 * valid indices. It vibrates, preloads the input field with the current name and opens the name
 * dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

/**
 * Show inputDialog to change text of scen button.
 *
 */
class EditScenTextLongClickListener implements View.OnLongClickListener
{
  final ScenPanel_Activity activity;

  EditScenTextLongClickListener(ScenPanel_Activity activity)
  {this.activity = activity;}

  @Override
  public boolean onLongClick(View v)
  {
    int index = v.getId();

    this.activity.vibrator.vibrate(ScenPanel_Activity.vibrateMs);
    this.activity.inputText.setText(this.activity.scenNames[index]);
    this.activity.showNameInputDialog(index);

    return true;
  }
} // class EditScenTextLongClickListener
