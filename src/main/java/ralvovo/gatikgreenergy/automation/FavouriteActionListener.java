/*
 * Handles the scheduler's second button. When not editing (editMode 0), it asks to confirm
 * deleting the selected schedule, or shows a hint if none is selected. While editing, it calls
 * returnToMain instead. Every click ends with a vibration of vibrateMs.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class FavouriteActionListener implements View.OnClickListener {
    final Config_Scheduler_Activity activity;

    FavouriteActionListener(Config_Scheduler_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.editMode == 0) {
            if ((activity.selectedScheduleName == null) || (activity.selectedScheduleName.length() <= 0))
                CommandSender.showToast(activity.activity, R.string.STR_ConfigSch_SelFav);
            else
                activity.showDeleteConfirmation();
        } else {
            activity.returnToMain();
        }
        activity.vibrator.vibrate(Config_Scheduler_Activity.vibrateMs);
    }
}
