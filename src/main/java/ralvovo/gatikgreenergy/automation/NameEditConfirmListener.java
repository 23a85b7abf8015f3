/*
 * Confirms the rename of one light. It stores the typed text as that position's label and shows
 * it, rejoins all labels with commas, saves them as Extra_1 of the room's row with Module_Id "0",
 * and closes the dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.text.TextUtils;
import android.view.View;

class NameEditConfirmListener implements View.OnClickListener
{
  final Panel_Activity panel;

  private final int position;

  NameEditConfirmListener(Panel_Activity panelActivity, int pos)
  {
    panel = panelActivity;
    position = pos;
  }

  @Override
  public void onClick(View view)
  {
    // The labels are kept joined by commas, so a comma in a label becomes a space.
    panel.lightLabels[position] = panel.inputText.getText().toString().replace(',', ' ');

    // Defaults to icon '0'; if lightIcons is shorter than position, charAt throws and this default
    // stays.
    char icon = 48;
    
    try { icon = panel.lightIcons.charAt(position);
    } catch (Exception e) {}
    
    // A label of one character or fewer counts as unset, so the icon's label is shown instead,
    // e.g. icon '3' shows iconLabels[3].
    if ((panel.lightLabels[position] != null) && (panel.lightLabels[position].length() > 1)) {
      panel.lightTexts[position].setText(panel.lightLabels[position]);
    } else {
      panel.lightTexts[position].setText(DigitTable.iconLabels[(icon - '0')]);
    }
    
    panel.labelsCsv = TextUtils.join(",", panel.lightLabels);
    panel.roomStore.setExtraField(1, panel.roomName, Integer.toString(0), panel.labelsCsv);
    panel.inputDialog.dismiss();
  }
}
