/*
 * Turns GCM push messages into status-bar notifications and passes registration events on to
 * ServerUtilities. onRegistered stores the new registration id in the static REGISTRATION_KEY and
 * posts it, with the email and device id that TabHostActivity holds statically, to the server.
 * onMessage reads four string extras from the incoming intent and hands them to
 * generateNotification. That method uses the is_open_activity value to build one of three
 * notifications: a search, an app launch, or a web link. The remaining callbacks only log, apart
 * from the recoverable-error case, which defers to the base class.
 */
package com.miderex.downloadplay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.miderex.downloadplay.activity.MPSearch;
import com.miderex.downloadplay.test.TabHostActivity;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
	/**
	 * Holds its initial text until the first successful registration overwrites it with the
	 * registration id.
	 */
	public static String REGISTRATION_KEY = "registrationKey";

	SharedPreferences sp;
	private static Context context;

	public GCMIntentService() {
		// The GCM base service registers for, and accepts messages from, the sender id passed
		// here.
		super("YOUR_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.e(TAG, "Device registered: regId = " + registrationId);

		REGISTRATION_KEY = registrationId;

		// register makes up to five attempts and sleeps between them, so this callback blocks
		// until the server accepts the id or the attempts run out.
		ServerUtilities.register(context, registrationId, TabHostActivity.email,
				TabHostActivity.deviceid);

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d(TAG, "Device unregistered");

		// Only clears the local registered-on-server flag; unregister sends no request.
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		// getString returns null for a missing key, and the values are passed on unchanged.
		String NotificationTitle = intent.getExtras().getString(
				"notification_title");
		String NotificationMessage = intent.getExtras().getString(
				"notification_message");
		String isOpenActivity = intent.getExtras().getString("is_open_activity");
		String link=intent.getExtras().getString("link");

		generateNotification(context, NotificationTitle, NotificationMessage,
				isOpenActivity, link);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.e(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.e(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.e(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	private static void generateNotification(Context context,
			String NotificationTitle, String NotificationMessage,
			String isOpenActivity, String link) {

		Random rnd = new Random();
		int[] listimage = { R.drawable.notification1,
				R.drawable.notification2, R.drawable.notification3,
				R.drawable.notification4, R.drawable.notification5,
				R.drawable.notification6, R.drawable.notification7,
				R.drawable.notification8, R.drawable.notification9,
				R.drawable.notification10, R.drawable.notification11,
				R.drawable.notification12, R.drawable.notification13,
				R.drawable.notification14, R.drawable.notification15,
				R.drawable.notification16, R.drawable.notification17,
				R.drawable.notification18, R.drawable.notification19,
				R.drawable.notification20 };
		// nextInt(20) yields 0 to 19, matching the 20 entries, so 0 picks notification1 and 19
		// picks notification20; only the app and link branches use this icon.
		int randno = rnd.nextInt(20);

		int icon = listimage[randno];

		long when = System.currentTimeMillis();

		// "yes" opens the app, "<anything>--<word>" opens a search, otherwise the link is opened
		String[] parts = isOpenActivity.split("--");

		// Traced: "yes" splits to ["yes"] and opens the app; "x--rock" splits to ["x","rock"] and
		// searches for "rock"; "no" falls to the link branch; "yes--a--b" has three parts but
		// still opens the app because parts[0] is "yes".
		if (parts.length == 2 || parts[0].equalsIgnoreCase("yes")) {
			if (parts.length == 2) {
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Intent notificationIntent = new Intent(context,
						MPSearch.class);
				notificationIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// MPSearch receives parts[1] as its search_word extra.
				notificationIntent.putExtra("search_word",
						parts[1]);

				notificationIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				notificationIntent
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// With FLAG_UPDATE_CURRENT and request code 1, a pending search intent that
				// already exists gets the newest search word, including the one held by an earlier
				// notification still showing.
				PendingIntent pendingNotificationIntent = PendingIntent
						.getActivity(context, 1, notificationIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = new Notification.Builder(context)
						.setContentTitle(NotificationTitle)
						.setSmallIcon(R.drawable.icon)
						.setContentIntent(pendingNotificationIntent)
						.setStyle(
								new Notification.BigTextStyle()
										.bigText(NotificationMessage))
						.build();
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, NotificationTitle,
						NotificationMessage, pendingNotificationIntent);
				// The current millisecond, cast to int, is the notification id, so notifications
				// posted at different milliseconds don't replace each other.
				notificationManager.notify((int) System.currentTimeMillis(),
						notification);
			} else {

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Notification notification = new Notification(icon,
						NotificationMessage, when);

				Intent notificationIntent = new Intent(context,
						MPSearch.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// With flags 0 and request code 0, a matching pending intent that already exists
				// is reused unchanged.
				PendingIntent pendingIntent = PendingIntent.getActivity(context,
						0, notificationIntent, 0);

				notification.setLatestEventInfo(context, NotificationTitle,
						NotificationMessage, pendingIntent);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notificationManager.notify((int) System.currentTimeMillis(),
						notification);
			}

		} else {

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Unlike the app branch, the ticker text here is the title rather than the message.
			Notification notification = new Notification(icon,
					NotificationTitle, System.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;

			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// Tapping opens the link extra in whatever activity handles ACTION_VIEW for that URI.
			Intent notificationIntent = new Intent(
					Intent.ACTION_VIEW, Uri.parse(link));
			PendingIntent contentIntent = PendingIntent.getActivity(
					context.getApplicationContext(), 0, notificationIntent,
					0);
			notification.setLatestEventInfo(context, NotificationTitle,
					NotificationMessage, contentIntent);

			nm.notify((int) System.currentTimeMillis(), notification);

		}

	}

}
