/*
 * Validates the minutes typed in the timer dialog and sends them to the driver as raw bytes after
 * the command prefix given at construction. The visibility of cyclicOffInput sets the mode: when
 * visible an ON and OFF pair is sent, and when hidden a single value is sent. The dialog closes
 * only after a send.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DriverTimedCommandClick implements View.OnClickListener {
    final Driver_Activity activity;
    private final String command;

    DriverTimedCommandClick(Driver_Activity driver_Act, String command) {
        this.activity = driver_Act;
        this.command = command;
    }

    @Override
    public void onClick(View v) {
        byte[] values;
        String operateText = this.activity.operateTimeInput.getText().toString().trim();
        if (this.activity.cyclicOffInput.getVisibility() == View.VISIBLE) {
            String cyclicText = this.activity.cyclicOffInput.getText().toString().trim();
            // Checks run in order and the first failure wins: an empty field, then a pair where
            // exactly one value is zero (0 and 5, or 5 and 0), then either value over 240. A pair
            // of 0 and 0 passes every check and sends {0, 0}.
            if (operateText == null
                    || cyclicText == null
                    || operateText.length() <= 0
                    || cyclicText.length() <= 0) {
                this.activity.showCustomToast(R.string.STR_Toast_EnterMinsText);
            } else if (Integer.parseInt(operateText) == 0 && Integer.parseInt(cyclicText) > 0) {
                this.activity.showCustomToast(R.string.STR_Toast_InvalidTime);
            } else if (Integer.parseInt(operateText) > 0 && Integer.parseInt(cyclicText) == 0) {
                this.activity.showCustomToast(R.string.STR_Toast_InvalidTime);
            } else if (Integer.parseInt(operateText) > 240 || Integer.parseInt(cyclicText) > 240) {
                this.activity.showCustomToast(R.string.STR_Toast_MoreTimeError);
            } else {
                // Each accepted value is narrowed to one byte, so 200 goes out as the bit pattern
                // 0xC8, which is -56 as a Java byte.
                values = new byte[]{(byte) Integer.parseInt(operateText), (byte) Integer.parseInt(cyclicText)};
                CommandSender.sendUnicastBytes(this.activity.activity, this.activity.driverZid, this.command, values);
                this.activity.timerDialog.dismiss();
            }
        } else if (operateText == null || operateText.length() <= 0) {
            this.activity.showCustomToast(R.string.STR_Toast_EnterMinsText);
        } else if (Integer.parseInt(operateText) > 240) {
            this.activity.showCustomToast(R.string.STR_Toast_MoreTimeError);
        } else {
            values = new byte[]{(byte) Integer.parseInt(operateText)};
            CommandSender.sendUnicastBytes(this.activity.activity, this.activity.driverZid, this.command, values);
            this.activity.timerDialog.dismiss();
        }
        // The vibration runs on every click, whether the input was rejected or sent.
        this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
    }
}
