package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests one address of the IR code server at a time, as LoginTask does, and posts the body it
 * reads to the handler as Message(what, body). A request that fails posts nothing.
 */
public class RequestTask {

	final Activity activity;
	final Handler handler;

	public RequestTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void send(final int what, final String address) {
		new Thread(new Runnable() {
			public void run() {
				String body = fetch(address);
				if (body != null)
					handler.obtainMessage(what, body).sendToTarget();
			}
		}).start();
	}

	String fetch(String address) {
		String response = null;
		try {
			StringBuffer datatoread = new StringBuffer("");
			URL url = new URL(address);
			HttpURLConnection httpurlconnection = (HttpURLConnection) url.openConnection();
			httpurlconnection.setReadTimeout(10000);
			httpurlconnection.setConnectTimeout(15000);
			httpurlconnection.setRequestProperty("User-Agent", "");
			httpurlconnection.setRequestMethod("POST");
			httpurlconnection.setDoInput(true);
			httpurlconnection.connect();
			InputStream inputstream = httpurlconnection.getInputStream();
			BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
			String s;
			while ((s = bufferedreader.readLine()) != null)
				datatoread.append(s);
			bufferedreader.close();
			httpurlconnection.disconnect();
			response = datatoread.toString();
		} catch (Exception e) {
		}
		return response;
	}
}
