/*
 * Runs one login request off the main thread. onPreExecute shows a non-cancelable progress dialog.
 * doInBackground sends a POST to the single URL it is given and decrypts the reply. onPostExecute
 * closes the dialog and hands the result to LoginActivity.onLoginResponse. The reply's layout
 * depends on the activity's connectionMode when the reply is read, and every network or parse
 * failure is swallowed, so the activity then receives null.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoginTask extends AsyncTask {

    final LoginActivity loginActivity;
    public ProgressDialog progress;
    String response = null;

    public LoginTask(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    protected String fetchResponse(String params[]) {
        response = null;
        HttpURLConnection connection = null;
        try {
            StringBuffer received = new StringBuffer("");
            URL url = new URL(params[0]);
            connection =
                    (HttpURLConnection) url.openConnection();
            // Reads time out after 10 seconds and connects after 15; either timeout throws into
            // the catch blocks and leaves response null.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestProperty("User-Agent", "");
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(input));
            do {
                String line = reader.readLine();
                // Lines are joined without separators, so a multi-line reply is decrypted as one
                // string.
                if (line == null) {
                    reader.close();
                    if (loginActivity.connectionMode == 0) {
                        try {
                            // In mode 0 the reply must have at least three comma-separated fields,
                            // and only the third is encrypted; '_' is turned back into '+' before
                            // decryption. Fewer fields throw and leave response null.
                            String sub[] = received.toString().split(",");
                            sub[2] = sub[2].replace('_', '+');
                            byte decryptData[] = Codec.decrypt(sub[2], Constants.cipherKey);
                            String decrypted = new String(decryptData);
                            decrypted = decrypted.substring(0, decrypted.indexOf(""));
                            response = sub[0] + "," + sub[1] + "," + decrypted;
                        } catch (Exception e) {
                        }
                    } else {
                        // In any other mode the whole body is treated as one encrypted block.
                        byte decryptData[] = Codec.decrypt(received.toString(), Constants.cipherKey);
                        String decrypted = new String(decryptData);
                        response = decrypted.substring(0, decrypted.indexOf(""));
                    }
                    break;
                }
                received.append(line);
            } while (true);
        } catch (IOException e1) {
        } catch (Exception e) {
        } finally {
            if (connection != null) connection.disconnect();
        }
        return response;
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        try {
            // Errors from dismissing are ignored so the callback below still runs.
            progress.dismiss();
        } catch (Exception e) {
        }
        // Passes the field set in the background, which holds the same value as result.
        loginActivity.onLoginResponse(response);
    }

    protected Object doInBackground(Object params[]) {
        return fetchResponse((String[]) params);
    }

    protected void onPostExecute(Object obj) {
        deliverResult((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(loginActivity, ProgressDialog.THEME_HOLO_DARK);
        progress.setCancelable(false);
        progress.setMessage(loginActivity.context.getResources().getString(R.string.STR_Toast_Auth));
        progress.show();
    }
}
