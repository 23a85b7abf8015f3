package ralvovo.gatikgreenergy.automation;

import android.text.TextUtils;
import android.view.View;

/**
 * Save and apply new text for the scen button.
 *
 */
class SaveScenTextClickListener implements View.OnClickListener
{
  final ScenPanel_Activity activity;
  private final int index;

  SaveScenTextClickListener(ScenPanel_Activity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public void onClick(View v)
  {
    // The names are kept joined by commas, so a comma in a name becomes a space.
    this.activity.scenNames[this.index] = this.activity.inputText.getText().toString().replace(',', ' ');
    this.activity.scenConfig = TextUtils.join(",", this.activity.scenNames);
    this.activity.roomStore.setExtraField(1, this.activity.roomName, Integer.toString(10), this.activity.scenConfig);

    this.activity.showScenarioNames();
    this.activity.inputDialog.dismiss();
  }
} // class SaveScenTextClickListener
