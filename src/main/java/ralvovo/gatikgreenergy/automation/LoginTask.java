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

    public LoginTask(LoginActivity loginactivity) {
        super();
        loginActivity = loginactivity;
    }

    protected String fetchResponse(String params[]) {
        response = null;
        HttpURLConnection httpurlconnection = null;
        try {
            StringBuffer datatoread = new StringBuffer("");
            URL url = new URL(params[0]);
            httpurlconnection =
                    (HttpURLConnection) url.openConnection();
            httpurlconnection.setReadTimeout(10000);
            httpurlconnection.setConnectTimeout(15000);
            httpurlconnection.setRequestProperty("User-Agent", "");
            httpurlconnection.setRequestMethod("POST");
            httpurlconnection.setDoInput(true);
            httpurlconnection.connect();
            InputStream inputstream = httpurlconnection.getInputStream();
            BufferedReader bufferedreader =
                    new BufferedReader(new InputStreamReader(inputstream));
            do {
                String s = bufferedreader.readLine();
                if (s == null) {
                    bufferedreader.close();
                    if (loginActivity.connectionMode == 0) {
                        try {
                            String sub[] = datatoread.toString().split(",");
                            sub[2] = sub[2].replace('_', '+');
                            byte decryptData[] = Codec.decrypt(sub[2], Constants.cipherKey);
                            String uData = new String(decryptData);
                            uData = uData.substring(0, uData.indexOf(""));
                            response = sub[0] + "," + sub[1] + "," + uData;
                        } catch (Exception e) {
                        }
                    } else {
                        byte decryptData[] = Codec.decrypt(datatoread.toString(), Constants.cipherKey);
                        String uData = new String(decryptData);
                        response = uData.substring(0, uData.indexOf(""));
                    }
                    break;
                }
                datatoread.append(s);
            } while (true);
        } catch (IOException e1) {
        } catch (Exception e) {
        } finally {
            if (httpurlconnection != null) httpurlconnection.disconnect();
        }
        return response;
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        try {
            progress.dismiss();
        } catch (Exception e) {
        }
        loginActivity.onLoginResponse(response);
    }

    protected Object doInBackground(Object aobj[]) {
        return fetchResponse((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        deliverResult((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(loginActivity, 2);
        progress.setCancelable(false);
        progress.setMessage(loginActivity.context.getResources().getString(R.string.STR_Toast_Auth));
        progress.show();
    }
}
