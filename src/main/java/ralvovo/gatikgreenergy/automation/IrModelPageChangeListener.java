package ralvovo.gatikgreenergy.automation;

import android.support.v4.view.ci;

class IrModelPageChangeListener implements ci {

    private final Config_IR_ModelSelect activity;

    IrModelPageChangeListener(Config_IR_ModelSelect irmodelselect) {
        this.activity = irmodelselect;
    }

    /**
     * The index must lie within models. It picks that model, takes its id from the first %-field
     * and requests its key list with the same text the model handler builds.
     */
    @Override
    public void a(int arg0) {
        activity.modelFields = activity.models[arg0].split("%");
        activity.modelId = activity.modelFields[0];

        String key = new StringBuilder().append(1)
                .append(",").append("KEY").append(",")
                .append(activity.modelId).append(",").append(Constants.accountId)
                .append(",").append(Constants.accountPassword).append(",")
                .append(Constants.deviceId).toString();
        key = Codec.encode(Codec.encrypt(key, Constants.KEY_LIST_KEY));
        activity.downloader.request(1, activity.downloadUrl + key);
    }

    /**
     * These callbacks need no action.
     */
    @Override
    public void a(int arg0, float arg1, int arg2) {
    }

    @Override
    public void b(int arg0) {
    }
}
