package ralvovo.gatikgreenergy.automation;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class LoginSubmitListener implements android.view.View.OnClickListener {

    final LoginActivity loginActivity;

    LoginSubmitListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String date = sdf.format(calendar.getTime());
        loginActivity.credentials[0] = loginActivity.systemNameField.getText().toString().trim();
        loginActivity.credentials[1] = loginActivity.loginIdField.getText().toString().trim();
        loginActivity.credentials[2] = loginActivity.passwordField.getText().toString().trim();
        if (loginActivity.rememberCheckBox.isChecked()) {
            loginActivity.credentials[3] = "1";
        } else {
            loginActivity.credentials[3] = "0";
        }
        if (loginActivity.credentials[0] == null) {
            CommandSender.showToast(loginActivity.context, R.string.STR_Toast_SysNameInvalid);
        } else if (loginActivity.credentials[0].length() < 4) {
            CommandSender.showToast(loginActivity.context, R.string.STR_Toast_SysNameInvalidChar);
        } else if (loginActivity.credentials[1] == null || loginActivity.credentials[1].length() < 4) {
            CommandSender.showToast(loginActivity.context, R.string.STR_Toast_CheckLoginID);
        } else if (loginActivity.credentials[1].contains(" ")) {
            CommandSender.showToast(loginActivity.context, R.string.STR_Toast_ErrInLoginID);
        } else if (loginActivity.credentials[2] == null || loginActivity.credentials[2].length() < 4) {
            CommandSender.showToast(loginActivity.context, R.string.STR_Toast_CheckPass);
        } else {
            char encodedFirst[] = {};
            char encodedSecond[] = {
                    '-', '_', '_', 'R', 'Q', 'x', 'w', '`', '\u001d', 't',
                    'C', '_', '@', '}', 'i', 'F', 'b', '[', 's', 'a',
                    'M', '\u000b', '\u000f', '\u0005', '&', '5', '\u0002', ';', '*', '\n',
                    '\u0019', '6', 'l', '5', '\u0012', '\u0012', '5', ')', '\u0003', '\u0007',
                    '\u0000', '\f', '\u001c', '\u001a', '_', '\u0006', '8', '>', '\u0007', '\u001f',
                    ';', '>', 'D', '\u001c', '\u00b8', '\u00e1', '\u00f0', '\u00cc', '\u00f9', '\u00f2',
                    '\u00ee', '\u00da', '\u00d2', '\u00f1', '\u00c3', '\u00f4', '\u00d2', '\u00a9', '\u00e5', '\u00d5',
                    '\u0095', '\u00d9', '\u00f1', '\u00c8', '\u00e7', '\u00e1', '\u00d8', '\u00c5', '\u00dc', '\u00fe',
                    '\u00c4', '\u00fb', '\u00de', '\u00d4', '\u00f2', '\u00da', '\u00af', '\u00fb', '\u008a', '\u0084',
                    '\u00be', '\u0084', '\u00a3', '\u0098', '\u009f', '\u00eb', '\u0082', '\u00b9', '\u0083', '\u00b3',
                    '\u008a', '\u008b', '\u00a9', '\u00a6', '\u00d0', '\u008e', '\u008b', '\u009a'
            };
            String decodedFirst = new String(PacketCodec.xorChars(encodedFirst, 18));
            String decodedSecond = new String(PacketCodec.xorChars(encodedSecond, 21));
            try {
                loginActivity.requestData = URLEncoder.encode(loginActivity.credentials[1] + "," + loginActivity.credentials[2] + "," + date + "," + decodedFirst + "," + decodedSecond, "UTF-8");
                String encrypted = Codec.encrypt(loginActivity.requestData, Constants.cipherKey);
                loginActivity.requestData = Codec.seal(encrypted);
                loginActivity.requestUrl = loginActivity.remoteLoginUrl;
            } catch (UnsupportedEncodingException e1) {
                loginActivity.requestUrl = null;
            }
            if (loginActivity.isWifiConnected()) {
                Constants.host = loginActivity.getServerHost();
                if (loginActivity.connectionMode == 0) {
                    Constants.wifiSsid = loginActivity.getWifiSsid();
                    if ((Constants.lastSsid == null) || (Constants.wifiSsid == null) || (!Constants.wifiSsid.equals(Constants.lastSsid)) || (!loginActivity.credentials[1].equals(loginActivity.savedLoginId))) {
                        loginActivity.connectionMode = 1;
                        Constants.lastSsid = Constants.wifiSsid;
                        loginActivity.loginDb.saveNetworkSsid(Constants.lastSsid);
                    } else {
                        try {
                            loginActivity.requestData = Codec.encrypt(loginActivity.credentials[1], Constants.cipherKey);
                            loginActivity.requestData = loginActivity.requestData + "," + Codec.encrypt(loginActivity.credentials[2], Constants.cipherKey);
                            loginActivity.requestData = loginActivity.requestData.replace("+", "_");
                            loginActivity.requestData = loginActivity.requestData.replace("\n", "");
                            loginActivity.requestUrl = "http://" + Constants.host + loginActivity.localLoginPath;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                loginActivity.connectionMode = 1;
            }
            try {
                loginActivity.loginTask.cancel(true);
            } catch (Exception e) {
            }
            loginActivity.loginTask = new LoginTask(loginActivity);
            loginActivity.loginTask.execute(new String[]{loginActivity.requestUrl + loginActivity.requestData});
        }
    }
}
