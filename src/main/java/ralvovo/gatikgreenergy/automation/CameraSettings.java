package ralvovo.gatikgreenergy.automation;

/**
 * The login and address of the camera being opened. SourceFactory sends the username and password
 * with the stream request when the request goes to this IP and port.
 */
public class CameraSettings {

	static String username;
	static String password;
	static String ip;
	static String port;

	public void setUsername(String username) {
		CameraSettings.username = username;
	}

	public void setPassword(String password) {
		CameraSettings.password = password;
	}

	public void setIp(String ip) {
		CameraSettings.ip = ip;
	}

	public void setPort(String port) {
		CameraSettings.port = port;
	}
}
