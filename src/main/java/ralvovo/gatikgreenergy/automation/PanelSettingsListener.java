/*
 * A tap on the panel screen's settings button opens its settings dialog and vibrates as tap
 * feedback.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

        class PanelSettingsListener implements View.OnClickListener {

            /**
             * The panel screen whose dialog and vibrator are used.
             */
            final Panel_Activity activity;
            PanelSettingsListener(Panel_Activity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View view) {
                // Opens the settings dialog. The vibration length in milliseconds is
                // Panel_Activity.vibrateMs.
                activity.showSettingsDialog();
                activity.vibrator.vibrate(Panel_Activity.vibrateMs);
            }
        }
