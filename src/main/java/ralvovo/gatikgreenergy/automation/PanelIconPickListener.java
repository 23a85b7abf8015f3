/*
 * Icon tile handler. The clicked view's id becomes one character written into the label string at
 * index. The result becomes the activity's lightIcons, is saved through roomStore for roomName,
 * and is applied to the light views.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

    // stores the picked icon for a light and closes the dialog
    class PanelIconPickListener implements View.OnClickListener {
        final Panel_Activity activity;
        private final String label;
        private final int index;
        private final Dialog dialog;
        PanelIconPickListener(Panel_Activity activity, String label, int index, Dialog dialog) {
            this.activity = activity;
            this.label = label;
            this.index = index;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // the view id gives the icon digit
            char c = (char)(v.getId() + '0');
            // For example, view id 3 gives the char '3'. An id above 9 gives a non-digit char,
            // such as ':' for 10.
            activity.lightIcons = activity.replaceCharAt(label, index, c);
            // Saving comes before applyLightStates, so the stored icons and the shown icons come
            // from the same string.
            activity.roomStore.setPanelIcons(activity.roomName, activity.lightIcons);
            activity.applyLightStates(activity.lightIcons);
            dialog.dismiss();
        }
    }
