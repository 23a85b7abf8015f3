package ralvovo.gatikgreenergy.automation;

import android.text.TextUtils;
import android.view.View;

class LightingLabelSaveListener implements View.OnClickListener {

    LightingLabelSaveListener(LightingPanel_Activity activity, final int lightNumber) {
        this.activity = activity;
        index = lightNumber;
    }

    final LightingPanel_Activity activity;
    private final int index;

    @Override
    public void onClick(final View v) {

        // index is 1-based, as passed from the long-click listener. The names are kept joined by
        // commas, so a comma in a name becomes a space.
        activity.lightNames[index - 1] = activity.labelInput.getText().toString().replace(',', ' ');
        activity.lightLabels[index - 1].setText("Light- " + (index) + "\n"
                + activity.lightNames[index - 1]);
        // The whole name list is rejoined and sent on every save, not just the edited entry, and
        // only then does the dialog close.
        activity.labelsCsv = TextUtils.join(",", activity.lightNames);
        activity.roomStore.setExtraField(1, activity.roomName,
                Integer.toString(11), activity.labelsCsv);
        activity.labelDialog.dismiss();
    }
}
