package ralvovo.gatikgreenergy.automation;

import android.view.View;

/**
 * Opens the group scenario named in the name field: its steps fill the list.
 */
class GroupScenarioOpenClickListener implements View.OnClickListener {

	private final Config_GroupScenario_List activity;

	GroupScenarioOpenClickListener(Config_GroupScenario_List activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nameInput.getText().toString().trim();
		if (name.length() <= 0) {
			CommandSender.showToast(activity, R.string.STR_Toast_EnterScenarioName);
			return;
		}
		activity.scenarioName = name;
		activity.refreshList();
	}
}
