/*
 * Click handler that just dismisses the dialog it was given. It keeps the scen panel activity but
 * does not use it.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog.
 *
 */
class DismissClickListener implements View.OnClickListener
{
  final ScenPanel_Activity activity;
  private final Dialog dialog;

  DismissClickListener(ScenPanel_Activity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {this.dialog.dismiss();}
} // class DismissClickListener
