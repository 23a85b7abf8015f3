/*
 * When a room is picked in the IR scenario key editor, it lists that room's remotes, preselecting
 * the remote name given at construction. It then empties the function list with
 * populateFunctions(null, null) until a remote is chosen.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

class IrScenarioRoomSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final Config_IR_Scenario_Keys activity;
    /**
     * This is the remote to preselect each time a room's remotes are listed; it stays fixed for
     * the listener's life.
     */
    private final String remoteName;

    IrScenarioRoomSpinnerListener(Config_IR_Scenario_Keys scenarioKeys, String remoteName) {
        this.activity = scenarioKeys;
        this.remoteName = remoteName;
    }

    /**
     * The position indexes roomNames directly. Picking a room clears the function list.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String roomName = (String) activity.roomNames.get(position);
        activity.populateRemotes(roomName, this.remoteName);
        activity.populateFunctions(null, null);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
