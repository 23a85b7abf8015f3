package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingLabelLongClickListener implements View.OnLongClickListener {

    LightingLabelLongClickListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public boolean onLongClick(final View v) {
        // Label view ids are the 1-based light numbers, so id 5 edits lightNames[4].
        final int lightNumber = v.getId();
        // Editing needs Constants.passwordConfirmed, otherwise only a toast shows. Returning true
        // consumes the long click.
        if (Constants.passwordConfirmed) {
            activity.labelInput.setText(activity.lightNames[lightNumber - 1]);
            activity.showLabelDialog(lightNumber);
        } else {
            CommandSender.showToast(activity.activity, R.string.STR_Toast_UnlockConfig);
        }
        activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        return true;
    }
}
