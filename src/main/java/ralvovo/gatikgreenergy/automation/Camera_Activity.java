/*
 * Plays one camera's MJPEG stream full screen. onCreate looks up the chosen camera and builds its
 * stream URL. It passes the URL to CameraConnectTask along with this activity, while an MjpegView
 * fills the window. A full wake lock is held from onResume to onPause, and the stream is stopped
 * on pause and on destroy.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class Camera_Activity extends Activity{

	MjpegView videoView;
	private CameraConnectTask streamTask;
	private CameraDatabase database;
	private CameraSettings settings;
	/**
	 * Static, so if the activity starts without extras it reuses the camera looked up by the
	 * previous instance. cameraInfo indexes 2 to 5 hold username, password, IP and port.
	 */
	private static String clickedCamera;
	private static String cameraInfo[] = new String[6];
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;	
  /**
   * Shows message for Toast.LENGTH_SHORT using the custom_toast_boarder layout in place of the
   * default toast view.
   */
  public void showToast(String message)
  {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast_boarder,(ViewGroup) findViewById(R.id.toast_layout_id));
		TextView text = (TextView) layout.findViewById(R.id.customToastTextId);
		text.setText(message);
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
  }   
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		database = new CameraDatabase(this);
		
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			clickedCamera = extras.getString("Clicked_Camera");
			cameraInfo = database.getCameraInfo(clickedCamera);
		}
		
		// With linkState 2 the stored IP is replaced by Constants.ipAddress, while the stored port
		// is kept.
		if(DeviceConnection.linkState == 2){
			cameraInfo[4] = Constants.ipAddress;
		}
		
		String streamUrl = "http://" + cameraInfo[4] + ":" +cameraInfo[5]+ "/mjpg/video.mjpg";
		
		// Both window calls must come before setContentView, since Android rejects
		// requestWindowFeature once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		settings = new CameraSettings();
		
		//Setting username and password for selected camera.
	
		settings.setUsername(cameraInfo[2]);
		settings.setPassword(cameraInfo[3]);
		
		settings.setIp(cameraInfo[4]);
		settings.setPort(cameraInfo[5]);
		videoView = new MjpegView(this);
		setContentView(videoView);
		
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Created here but held only from onResume onward.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		//Executing the task of streaming the video wherein streamUrl is the IP and port for retrieving streams.
		streamTask = new CameraConnectTask(this);
		streamTask.execute(new String[]{streamUrl});
	
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		videoView.stopStream();
		videoView.destroyDrawingCache();
	}
	@Override
	public void onPause(){
		super.onPause();
		videoView.stopStream();
		// Releases the lock acquired in onResume, so each acquire is paired with one release.
		wakeLock.release();
	}
	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
	}
}
