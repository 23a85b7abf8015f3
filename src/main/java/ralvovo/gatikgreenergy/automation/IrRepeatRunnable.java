package ralvovo.gatikgreenergy.automation;

class IrRepeatRunnable implements Runnable {

    private final Config_IR_ModelSelect activity;

    IrRepeatRunnable(Config_IR_ModelSelect irmodelselect) {
        this.activity = irmodelselect;
    }

    @Override
    public void run() {
        // Rescheduling comes first, so the command repeats every repeatDelay until this runnable
        // is removed from repeatHandler.
        activity.repeatHandler.postDelayed(this, activity.repeatDelay);
        ToastUtil.sendWifiConfig(activity.context, Constants.deviceAddress, "CMD:IRD", activity.irData);
        activity.vibrator.vibrate(Config_IR_ModelSelect.VIBRATE_TIME);
    }
}
