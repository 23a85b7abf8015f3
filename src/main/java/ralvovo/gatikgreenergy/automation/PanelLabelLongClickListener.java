/*
 * A long press on a light label opens the input dialog with that label's current text already
 * filled in.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class PanelLabelLongClickListener implements View.OnLongClickListener
{
  final Panel_Activity panel;

  PanelLabelLongClickListener(Panel_Activity panelActivity) { panel = panelActivity;}

  @Override
  public boolean onLongClick(View view)
  {
    // The view id is used directly as the index into lightLabels.
    int id = view.getId();
    panel.vibrator.vibrate(Panel_Activity.vibrateMs);
  
    // Fill the label edit-box with the existing label
    panel.inputText.setText(panel.lightLabels[id]);
    panel.showInputDialog(id);
    return true;
  }
}
