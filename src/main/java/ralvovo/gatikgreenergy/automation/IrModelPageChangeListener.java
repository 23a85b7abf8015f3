package ralvovo.gatikgreenergy.automation;

import android.support.v4.view.ViewPager;

class IrModelPageChangeListener implements ViewPager.OnPageChangeListener {

    private final Config_IR_ModelSelect activity;

    IrModelPageChangeListener(Config_IR_ModelSelect irmodelselect) {
        this.activity = irmodelselect;
    }

    /**
     * The index must lie within models. It picks that model, takes its id from the first %-field
     * and requests its key list with the same text the model handler builds.
     */
    @Override
    public void onPageSelected(int arg0) {
        activity.modelFields = activity.modelNames[arg0].split("%");
        activity.selectedModelId = activity.modelFields[0];

        String key = new StringBuilder().append(1)
                .append(",").append("KEY").append(",")
                .append(activity.selectedModelId).append(",").append(Constants.accountId)
                .append(",").append(Constants.accountPassword).append(",")
                .append(Constants.deviceId).toString();
        key = Codec.encode(Codec.encrypt(key, Constants.KEY_LIST_KEY));
        activity.requestTask.send(1, activity.commandPrefix + key);
    }

    /**
     * These callbacks need no action.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
