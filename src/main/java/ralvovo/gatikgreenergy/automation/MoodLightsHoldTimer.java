package ralvovo.gatikgreenergy.automation;

import android.os.CountDownTimer;

// when finished, sends the pending speed, colour or brightness value
public class MoodLightsHoldTimer extends CountDownTimer {
    final MoodLights_Activity activity;
    public MoodLightsHoldTimer(MoodLights_Activity ctx, long millisInFuture, long intervalMs) {
        super(millisInFuture, intervalMs);
        this.activity = ctx;
    }

    @Override
    public void onFinish() {
        // when the hold timer expires, send the last value for the active mode

        // cancel the hold timer
        activity.holdTimer.cancel();
        // pendingValue selects what is sent: 1 speed, 2 colour, 3 brightness. Any other value sends
        // nothing.
        if (activity.pendingValue == 1) {
            // speed mode
            byte[] speedBytes = new byte[1];
            int speedProgress = activity.speedSeekBar.getProgress();
            // A progress of 0 is sent as 1, so the speed byte is never zero. Values above 127
            // wrap, so 200 goes out as 0xC8.
            speedBytes[0] = (byte) (speedProgress != 0 ? speedProgress : 1);
            CommandSender.sendUnicastBytes(activity.activity, activity.rgbId, "CMD:SPD", speedBytes);
        } else if (activity.pendingValue == 2) {
            // color mode
            activity.colorPicker.setOldCenterColor(activity.colorPicker.getColor());
            CommandSender.sendUnicastBytes(activity.activity, activity.rgbId, "CMD:COL", activity.rgbaBytes);
        } else if (activity.pendingValue == 3) {
            // brightness mode (opacity bar)
            int opacityVal = activity.opacityBar.getOpacity();
            byte[] opacityBytes = new byte[1];
            // Opacity below 5 is raised to 5 on the bar and in the payload. raisingOpacity stays true
            // while the bar is moved.
            if (opacityVal < 5) {
                activity.raisingOpacity = true;
                activity.opacityBar.setEnabled(false);
                activity.opacityBar.setClickable(false);
                activity.opacityBar.setOpacity(5);
                activity.opacityBar.setEnabled(true);
                activity.opacityBar.setClickable(true);
                opacityVal = 5;
            }
            activity.colorPicker.setOldCenterColor(activity.colorPicker.getColor());
            opacityBytes[0] = (byte) opacityVal;
            CommandSender.sendUnicastBytes(activity.activity, activity.rgbId, "CMD:BRT", opacityBytes);
            activity.raisingOpacity = false;
        }
        // Reset to 0 so that a later finish sends nothing until a mode is set again.
        activity.pendingValue = 0;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // no-op
    }
}
