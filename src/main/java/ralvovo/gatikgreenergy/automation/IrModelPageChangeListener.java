/*
 * When the user swipes to a model page, makes that model current and requests its key list.
 */
package ralvovo.gatikgreenergy.automation;

import android.support.v4.view.ViewPager;

class IrModelPageChangeListener implements ViewPager.OnPageChangeListener {

    private final Config_IR_ModelSelect activity;

    IrModelPageChangeListener(Config_IR_ModelSelect irmodelselect) {
        this.activity = irmodelselect;
    }

    @Override
    public void onPageSelected(int position) {
        // Each entry is "%"-separated with the id first, e.g. "A12%Name" gives selectedModelId
        // "A12".
        activity.modelFields = activity.modelNames[position].split("%");
        activity.selectedModelId = activity.modelFields[0];

        // The comma-separated KEY request is encrypted with KEY_LIST_KEY, encoded, and sent with
        // code 1, matching the case IrModelSelectHandler decrypts with the same key.
        String request = "1,KEY," + activity.selectedModelId + "," + Constants.accountId
                + "," + Constants.accountPassword + "," + Constants.deviceId;
        request = Codec.encode(Codec.encrypt(request, Constants.KEY_LIST_KEY));
        activity.requestTask.send(1, activity.commandPrefix + request);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
