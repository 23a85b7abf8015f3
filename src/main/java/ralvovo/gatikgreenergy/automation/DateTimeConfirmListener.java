/*
 * Copies the date and time chosen in the picker onto the scheduler screen and closes the picker
 * dialog.
 */
package ralvovo.gatikgreenergy.automation;

import DateTimePicker.DateTimePicker;

import android.app.Dialog;
import android.view.View;

class DateTimeConfirmListener implements View.OnClickListener {
    final Config_Scheduler_Activity activity;
    private final Dialog dialog;
    private final DateTimePicker picker;

    DateTimeConfirmListener(Config_Scheduler_Activity activity, DateTimePicker picker, Dialog dialog) {
        this.activity = activity;
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.picker.clearFocus();
        // Builds the display text as month/day/year followed by two spaces and hour:minute, with
        // no zero padding.
        String dateTimeText = this.picker.getMonth() + "/" + String.valueOf(this.picker.getDay()) + "/" + String.valueOf(this.picker.getYear()) + "  " + String.valueOf(this.picker.getHour()) + ":" + String.valueOf(this.picker.getMinute());
        String date = String.valueOf(this.picker.getYear()) + "-" + this.picker.getMonth_Int() + "-" + String.valueOf(this.picker.getDay());
        // panelId gets the date as year-month-day, and roomName gets the time.
        // FavouriteSaveListener later sends these two fields in its ModFav message.
        activity.panelId = date;
        // Hour 9 and minute 7 give "9:7:00" here, because the parts are not padded.
        String time = String.valueOf(this.picker.getHour()) + ":" + String.valueOf(this.picker.getMinute()) + ":00";
        activity.roomName = time;
        activity.dateTimeInput.setText(dateTimeText);
        this.dialog.dismiss();
    }
}
