package com.miderex.downloadplay;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.miderex.downloadplay.Conts.Conts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Helper class used to register the device with the notification server.
 */
public final class ServerUtilities {

	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final int MAX_ATTEMPTS = 5;
	private static final Random random = new Random();

	/**
	 * Register this account/device pair within the server.
	 * 
	 */
	public static void register(final Context context, String regId, String email,
			String deviceid) {
		Log.e("TAG", "registering device (regId = " + regId + ")");
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			Log.e("TAG", "Attempt #" + i + " to register");
			try {
				checkToken(regId, email, deviceid);
				GCMRegistrar.setRegisteredOnServer(context, true);
				return;
			} catch (Exception e) {
				// Retry on any error.
				Log.e("TAG", "Failed to register on attempt " + i + ":" + e);
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Log.e("TAG", "Sleeping for " + backoff + " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Interrupted - stop retrying.
					Log.e("TAG", "Thread interrupted: abort remaining retries!");
					Thread.currentThread().interrupt();
					return;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}

	}

	/**
	 * Marks this device as no longer registered on the server.
	 */
	static void unregister(final Context context, String regId) {
		Log.e("TAG", "unregistering device (regId = " + regId + ")");
		try {
			GCMRegistrar.setRegisteredOnServer(context, false);
		} catch (Exception e) {
			// At this point the device is unregistered from GCM, but still
			// registered in the server.
		}
	}

	/**
	 * Posts the registration; a failed post throws, so that register retries it.
	 */
	public static void checkToken(String regID, String email, String deviceid) throws IOException {
		String serverUrl = "https://notify-server.example/Android/Application/Notificatiion/downloadPlay/gcm_server_php/register.php";
		serverUrl = System.getProperty("notification.server.url", serverUrl);

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(serverUrl);
		// Add your data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("regId", regID));
		nameValuePairs.add(new BasicNameValuePair("name", Conts.APP_NAME));
		Log.e("token", "is " + regID);

		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("deviceid", deviceid));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			EntityUtils.consume(entity);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

}
