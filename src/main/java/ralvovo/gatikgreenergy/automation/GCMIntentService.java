/*
 * Receives Google Cloud Messaging callbacks and acts on them. Registration and unregistration are
 * passed to the Controller application object. A pushed message's "price" extra and a
 * deleted-messages count become status-bar notifications that open MainActivity. Each callback
 * first fetches the Controller lazily from the application context, so the application class must
 * be a Controller. Pushed messages use the support library's compat builder with big text, and the
 * deleted-messages case uses the platform builder.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.Random;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	private static void showNotification(Context context, String msg) {
		long when = System.currentTimeMillis();

		if (msg != null) {
			Random random = new Random();
			int max = 9998;
			int min = 1000;
			// random.nextInt(8999) + 1000 gives an id from 1000 to 9998 inclusive. The same value
			// is the PendingIntent request code, and two notifications that draw the same id
			// replace each other.
			int notificationId = random.nextInt((max - min) + 1) + min;
			
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notificationIntent = new Intent(context, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward, closing
			// activities above it, instead of starting another copy.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent intent = PendingIntent.getActivity(context, notificationId,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			String title = context.getString(R.string.app_name);
			Notification notification = new Notification.Builder(context)
											.setContentTitle(title)
											.setContentText(msg)
											.setContentIntent(intent)
											.setSmallIcon(R.drawable.ic_launcher)
											.setWhen(when)
											.build();
			
			// Flags and defaults are added to the built object: the notification is removed when
			// tapped and uses the default sound and vibration.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notificationManager.notify(notificationId, notification);
		}
	}
	
	private static void showCompatNotification(Context context, String msg) {
		long when = System.currentTimeMillis();

		if (msg != null) {
			Random random = new Random();
			int max = 9998;
			int min = 1000;
			int notificationId = random.nextInt((max - min) + 1) + min;
			NotificationCompat.Builder mBuilder = 
			        new NotificationCompat.Builder(context);

			Intent notificationIntent = new Intent(context, MainActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Every compat notification uses request code 0 with FLAG_UPDATE_CURRENT, so they
			// share one PendingIntent, while each notification still gets its own random id.
			PendingIntent intent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			String title = context.getString(R.string.app_name);
			
			Notification notification = mBuilder
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(title)
					.setWhen(when)
					.setAutoCancel(true)
					.setContentTitle(title)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
					.setContentIntent(intent)					
					.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
					.setContentText(msg)
					.build();
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notificationId, notification);
		}
	}
	

	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private Controller controller = null;

	public GCMIntentService() {
		
		super(SENDER_ID);
	}

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The Controller is fetched on first use rather than in the constructor, since a service's
		// application context is not available until the service is attached.
		if (controller == null) {
			controller = (Controller) getApplicationContext();
		}
		// Registration is forwarded together with MainActivity's static deviceId and serverUrl.
		controller.register(context, MainActivity.deviceId, MainActivity.serverUrl, registrationId);
	}

	/**
	 * Method called on device unregistred
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		if (controller == null) {
			controller = (Controller) getApplicationContext();
		}
		controller.unregister(context, registrationId);
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		if (controller == null) {
			controller = (Controller) getApplicationContext();
		}
		Bundle extras = intent.getExtras();
		// The notification text comes from the "price" extra. A missing extra gives null, and then
		// no notification is shown.
		String message = extras.getString("price");
		showCompatNotification(context, message);
	}
	
	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		if (controller == null) {
			controller = (Controller) getApplicationContext();
		}
		// gcm_deleted is formatted with the number of messages the server deleted.
		showNotification(context, getString(R.string.gcm_deleted, total));
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		// Errors are not reported anywhere; this only caches the Controller.
		if (controller == null) {
			controller = (Controller) getApplicationContext();
		}
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		if (controller == null) {
			controller = (Controller) getApplicationContext();
		}
		// The superclass result decides whether the GCM library retries.
		return super.onRecoverableError(context, errorId);
	}
}
