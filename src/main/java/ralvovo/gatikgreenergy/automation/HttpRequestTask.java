package ralvovo.gatikgreenergy.automation;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpRequestTask extends AsyncTask {

   private  String url;
    final DeviceConnection owner;
    private String response =null;
    private String encodedData;

    public HttpRequestTask(DeviceConnection owner)
    {
        super();
        this.owner = owner;
        this.url = owner.lookupString;
        this.encodedData = null;
    }

    /**
     * Runs on the background thread. A lookup is sent only when no peerAddress is known and the
     * connection is running. Otherwise the known peerAddress is reused. The result, null on any
     * failure, always goes to parseResponse before it is returned.
     */
    protected String sendRequest(String... params)
    {
        // stopping stays true until the response has been built, and is cleared just before
        // parsing.
        DeviceConnection.stopping = true;
        DeviceConnection.errorCount = 0;
        response = null;

        if ( (owner.peerAddress == null) && DeviceConnection.running ) {
            owner.idleCount = 0;

            try {
                encodedData = URLEncoder.encode(params[0] + "," + "SR31xx" + "," + Constants.APP_ID, "UTF-8");
                encodedData = Codec.encrypt(encodedData, Constants.CIPHER_KEY);
                url = url + Codec.encode(encodedData);
                StringBuffer buffer = new StringBuffer("");

                URL url = new URL(this.url);
                owner.httpConn = (HttpURLConnection) url.openConnection();
                owner.httpConn.setReadTimeout(10000);
                owner.httpConn.setConnectTimeout(15000);
                owner.httpConn.setRequestProperty("User-Agent", "");
                owner.httpConn.setRequestMethod("POST");
                owner.httpConn.setDoInput(true);
                owner.httpConn.connect();

                InputStream input = owner.httpConn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                String line = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                byte[] responseBytes = Codec.decrypt(buffer.toString(), Constants.CIPHER_KEY);

                String decrypted = new String(responseBytes);

                // If "___EOT" is missing, indexOf gives -1 and substring throws. The catch below
                // then leaves response null.
                response = decrypted.substring(0, decrypted.indexOf("___EOT"));      // Don't include EOT Character
            } catch (IOException ioe) {
            } catch (Exception ex) {
            } finally {
                if (owner.httpConn != null) owner.httpConn.disconnect();
            }
        }
        else {
            owner.idleCount++;

            // idleCount is reset only by a lookup. Idle calls 1 to 3 reuse peerAddress and answer
            // "<peerAddress>,". The fourth call clears peerAddress and answers null, so the next call does
            // a lookup.
            if (owner.idleCount > 3) {
                owner.peerAddress = null;
            } else {
                response = owner.peerAddress + ",";
            }
        }

        DeviceConnection.stopping = false;
        owner.parseResponse(response);

        return response;
    }

    protected void handleResponse( String data ) {
        super.onPostExecute(data);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // params[0] is the text placed in front of the request fields.
        return sendRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        handleResponse((String) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
