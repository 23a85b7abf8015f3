package ralvovo.gatikgreenergy.automation;

import DateTimePicker.DateTimePicker_2;

import android.view.View;

class DateTimeResetListener implements View.OnClickListener {
    final Config_Scheduler_Activity activity;
    private final DateTimePicker_2 picker;

    DateTimeResetListener(Config_Scheduler_Activity activity, DateTimePicker_2 picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(View paramView) {
        // Resets only the picker; values already copied into the activity stay until confirm is
        // pressed.
        this.picker.reset();
    }
}
