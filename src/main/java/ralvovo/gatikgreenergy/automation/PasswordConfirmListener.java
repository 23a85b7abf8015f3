/*
 * Checks the trimmed password field against Constants.adminPassword. On a match it sets the global
 * confirmed flag before running the menu action given as target; otherwise it shows an error
 * toast.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class PasswordConfirmListener implements android.view.View.OnClickListener {

    final MainActivity activity;
    private final int target;

    PasswordConfirmListener(MainActivity mainActivity, int target) {
        activity = mainActivity;
        this.target = target;
    }

    public void onClick(View view) {
        if (activity.passwordField.getText().toString().trim().equals(Constants.adminPassword)) {
            Constants.passwordConfirmed = true;
            activity.handleMenuAction(target);
        } else {
            CommandSender.showToast(activity.activity, R.string.STR_Toast_InvalidPassword);
        }
        // The dialog closes whether or not the password matched.
        activity.authDialog.dismiss();
    }
}
