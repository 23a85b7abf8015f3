/*
 * Closes the panel screen's name input dialog without acting on what was typed.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class NameEditCancelListener implements View.OnClickListener
{
  final Panel_Activity panel;

  NameEditCancelListener(Panel_Activity panelActivity) { panel = panelActivity;}

  @Override
  public void onClick(View view)
  {
    panel.inputDialog.dismiss();
  }
}
