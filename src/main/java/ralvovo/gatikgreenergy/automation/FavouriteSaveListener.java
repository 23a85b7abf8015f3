/*
 * Runs the save side of the scheduler form. With no schedule selected, a complete form creates one
 * through saveSchedule with "Schd:AddFav". With a schedule selected, the form sends "Schd:ModFav"
 * straight through CommandSender. Both paths merge the day mask into repeatIndex first, then lock
 * the controls and restore the add/edit and delete labels. The hub's FVAdd or FVMod reply, handled
 * by SchedulerResponseTask, reports how the request went.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

/**
 * Two-state button keyed on editMode: 0 unlocks the controls, 1 validates, then adds or modifies.
 * Invalid input leaves editMode at 1 so the form stays editable.
 */
class FavouriteSaveListener implements View.OnClickListener {
    final Config_Scheduler_Activity activity;

    FavouriteSaveListener(Config_Scheduler_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.editMode == 0) {
            activity.editMode = 1;
            activity.setControlsEnabled(true);
            activity.saveButton.setText(R.string.STR_Text_Save);
            activity.cancelButton.setText(R.string.STR_Text_Cancel);
        } else {
            if (activity.selectedScheduleName == null || activity.selectedScheduleName.length() <= 0) {
                // A new schedule needs a scenario name, a nonzero low four bits in repeatIndex, a
                // statusIndex below 2 and text in dateTimeInput. The modify branch below leaves
                // out the date test.
                if (activity.scenarioName == null || activity.scenarioName.length() <= 0 || (activity.repeatIndex & 0x0F) <= 0 || activity.statusIndex >= 2 || (activity.dateTimeInput == null || activity.dateTimeInput.length() <= 0)) {
                    CommandSender.showToast(activity.activity, R.string.STR_Toast_InvalidDetails);
                } else {
                    // OR-ing keeps the low four bits checked above. The INFO reply parser reads
                    // the days from the bits above them (value >> 4).
                    activity.repeatIndex |= activity.getDayMask();
                    activity.saveSchedule(activity.scenarioName, "Schd:AddFav");
                    activity.editMode = 0;
                    activity.setControlsEnabled(false);
                    activity.saveButton.setText(R.string.STR_Text_Add_Edit);
                    activity.cancelButton.setText(R.string.STR_Text_Delete);
                }
            } else {
                if (activity.scenarioName == null || activity.scenarioName.length() <= 0 || (activity.repeatIndex & 0x0F) <= 0 || activity.statusIndex >= 2) {
                    CommandSender.showToast(activity.activity, R.string.STR_Toast_InvalidDetails);
                } else {
                    activity.repeatIndex |= activity.getDayMask();
                    // The message is Schd:ModFav followed by repeat, status, name, date (panelId)
                    // and time (roomName). For example, repeatIndex 82, status 1, name Eve and
                    // time "9:7:00" give "Schd:ModFav,82,1,Eve," then the date, then ",9:7:00".
                    CommandSender.sendText(activity.activity, "Schd:ModFav," + activity.repeatIndex + "," + activity.statusIndex + "," + activity.scenarioName + "," + activity.panelId + "," + activity.roomName);
                    activity.editMode = 0;
                    activity.setControlsEnabled(false);
                    activity.saveButton.setText(R.string.STR_Text_Add_Edit);
                    activity.cancelButton.setText(R.string.STR_Text_Delete);
                }
            }
        }
        activity.vibrator.vibrate(Config_Scheduler_Activity.vibrateMs);
    }
}
