/*
 * Resets the picker on click. The dialog stays open, and the scheduler's stored date and time are
 * not touched.
 */
package ralvovo.gatikgreenergy.automation;

import DateTimePicker.DateTimePicker;

import android.view.View;

class DateTimeResetListener implements View.OnClickListener {
    final Config_Scheduler_Activity activity;
    private final DateTimePicker picker;

    DateTimeResetListener(Config_Scheduler_Activity activity, DateTimePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        this.picker.reset();
    }
}
