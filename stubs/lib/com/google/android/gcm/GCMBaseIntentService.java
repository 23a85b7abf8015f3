/*
 * Stand-in for the push client library's base service (no registry serves it). A plain IntentService:
 * onHandleIntent hands a registration intent to onRegistered / onUnregistered / onError (onRecoverableError
 * for SERVICE_NOT_AVAILABLE), a received message to onMessage, and a deleted-messages notice to
 * onDeletedMessages with its count.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	public static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";
	public static final String EXTRA_SPECIAL_MESSAGE = "message_type";
	public static final String VALUE_DELETED_MESSAGES = "deleted_messages";
	public static final String EXTRA_TOTAL_DELETED = "total_deleted";
	public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + String.join(",", senderIds));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
			String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
			String error = intent.getStringExtra(EXTRA_ERROR);
			// This stub ignores what onRecoverableError returns and keeps no registration state,
			// unlike the library, which stores or clears the registration id and schedules a retry
			// with backoff when that method returns true.
			if (registrationId != null) onRegistered(context, registrationId);
			else if (unregistered != null) onUnregistered(context, unregistered);
			else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) onRecoverableError(context, error);
			else if (error != null) onError(context, error);
		} else if (INTENT_FROM_GCM_MESSAGE.equals(action)) {
			if (VALUE_DELETED_MESSAGES.equals(intent.getStringExtra(EXTRA_SPECIAL_MESSAGE))) {
				String total = intent.getStringExtra(EXTRA_TOTAL_DELETED);
				// A count that is not a number throws NumberFormatException here, unlike the
				// library, which catches it and logs an error.
				if (total != null) onDeletedMessages(context, Integer.parseInt(total));
			} else {
				onMessage(context, intent);
			}
		}
	}
}
