package ralvovo.gatikgreenergy.automation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import android.util.Base64;

import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;

/**
 * Opens a camera's MJPEG stream over HTTP and hands back its body.
 */
public class SourceFactory {

	/**
	 * Throws AuthenticationException when the camera refuses the login (401), and
	 * ClientProtocolException on any other answer than a 200 multipart stream.
	 */
	public static InputStream open(String url) throws URISyntaxException, AuthenticationException, ClientProtocolException, IOException {
		URI uri = new URI(url);
		if (uri.getHost() == null || uri.getPort() < 0)
			throw new URISyntaxException(url, "no camera host or port");

		HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		// The login goes only to the camera the settings name.
		if (uri.getHost().equals(CameraSettings.ip) && String.valueOf(uri.getPort()).equals(CameraSettings.port)) {
			String login = CameraSettings.username + ":" + CameraSettings.password;
			connection.setRequestProperty("Authorization",
					"Basic " + Base64.encodeToString(login.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
		}

		int status = connection.getResponseCode();
		if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
			connection.disconnect();
			throw new AuthenticationException("camera login refused");
		}
		String type = connection.getContentType();
		if (status != HttpURLConnection.HTTP_OK || type == null || !type.startsWith("multipart/")) {
			connection.disconnect();
			throw new ClientProtocolException("not an MJPEG stream: " + status + " " + type);
		}
		return connection.getInputStream();
	}
}
