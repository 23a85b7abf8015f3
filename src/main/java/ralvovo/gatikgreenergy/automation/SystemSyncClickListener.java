/*
 * Writes the synced hub host and SSID into the config under hubHostKey only when the stored value
 * differs, then applies that key's config on every click.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class SystemSyncClickListener implements android.view.View.OnClickListener {

    final LoginActivity loginActivity;

    SystemSyncClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void onClick(View view) {
        if (!loginActivity.readConfig(loginActivity.hubHostKey).equals(loginActivity.syncedHubHost)) {
            loginActivity.writeConfig(loginActivity.syncedHubHost, loginActivity.hubHostKey, loginActivity.syncedSsid, "Gatik Automation");
        }
        loginActivity.applyConfig(loginActivity.hubHostKey);
    }
}
