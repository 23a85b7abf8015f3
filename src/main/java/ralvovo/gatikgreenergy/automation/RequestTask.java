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
			StringBuffer text = new StringBuffer("");
			URL url = new URL(address);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(15000);
			connection.setRequestProperty("User-Agent", "");
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			String line;
			while ((line = reader.readLine()) != null)
				text.append(line);
			reader.close();
			connection.disconnect();
			response = text.toString();
		} catch (Exception e) {
		}
		return response;
	}
}
