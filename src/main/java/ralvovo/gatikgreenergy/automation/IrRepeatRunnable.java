package ralvovo.gatikgreenergy.automation;

class IrRepeatRunnable implements Runnable {

    private final Config_IR_ModelSelect activity;

    IrRepeatRunnable(Config_IR_ModelSelect irmodelselect) {
        this.activity = irmodelselect;
    }

    @Override
    public void run() {
        // Rescheduling comes first, so the command repeats every repeatInterval until this runnable
        // is removed from uiHandler.
        activity.uiHandler.postDelayed(this, activity.repeatInterval);
        CommandSender.sendWifiConfig(activity.context, Constants.deviceAddress, "CMD:IRD", activity.pendingCode);
        activity.vibrator.vibrate(Config_IR_ModelSelect.vibrateMs);
    }
}
