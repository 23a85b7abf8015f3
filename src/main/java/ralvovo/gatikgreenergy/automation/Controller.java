package ralvovo.gatikgreenergy.automation;

import android.app.Application;
import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The application object. Tells the app server (host:port in MainActivity.serverUrl) which push
 * registration id belongs to which device, and forgets an id again on unregistration.
 */
public class Controller extends Application {

	void register(final Context context, String deviceId, String serverUrl, final String regId) {
		post(serverUrl, "register", "deviceId=" + encode(deviceId) + "&regId=" + encode(regId));
	}

	void unregister(final Context context, final String regId) {
		post(MainActivity.serverUrl, "unregister", "regId=" + encode(regId));
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** A form POST to http://serverUrl/path; a server that can't be reached is left for the next registration. */
	private static void post(String serverUrl, String path, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL("http://" + serverUrl + "/" + path).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			conn.getResponseCode();
		} catch (Exception e) {
			// not reached: nothing to do
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
