package ralvovo.gatikgreenergy.automation;

import android.view.View;

class SystemSyncClickListener implements android.view.View.OnClickListener {

    final LoginActivity loginActivity;

    SystemSyncClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void onClick(View view) {
        if (!loginActivity.readConfig(loginActivity.configKey).equals(loginActivity.configValue)) {
            loginActivity.writeConfig(loginActivity.configValue, loginActivity.configKey, loginActivity.configExtra, "Gatik Automation");
        }
        loginActivity.applyConfig(loginActivity.configKey);
    }
}
