/*
 * Long-click handler for a scenario icon. The view's id is the index passed to
 * showScenarioOptionDialog, and returning true marks the long click as consumed.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class ScenIconLongClickListener implements View.OnLongClickListener
{
  final ScenPanel_Activity activity;

  ScenIconLongClickListener(ScenPanel_Activity activity)
  {this.activity = activity;}

  @Override
  public boolean onLongClick(View v)
  {
    int index = v.getId();
    this.activity.showScenarioOptionDialog(index);

    return true;
  }
} // class ScenIconLongClickListener
