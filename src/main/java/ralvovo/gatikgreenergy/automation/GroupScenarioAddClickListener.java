package ralvovo.gatikgreenergy.automation;

import android.view.View;

/**
 * Adds a step to the open group scenario: a warm-up delay or an action step.
 */
class GroupScenarioAddClickListener implements View.OnClickListener {

	private final Config_GroupScenario_List activity;
	private final boolean delay;

	GroupScenarioAddClickListener(Config_GroupScenario_List activity, boolean delay) {
		this.activity = activity;
		this.delay = delay;
	}

	@Override
	public void onClick(View v) {
		if (activity.scenarioName == null) {
			CommandSender.showToast(activity, R.string.STR_Toast_EnterScenarioName);
			return;
		}
		if (delay)
			activity.editDelay(null, null);
		else
			activity.editAction(null);
	}
}
