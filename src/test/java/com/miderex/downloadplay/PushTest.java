/*
 * Tests push registration, incoming push messages and the notifications they raise. deliver sends
 * the push service's broadcast and checks that it starts GCMIntentService. It then runs that
 * service itself, so onHandleIntent completes before the asserts. Results are read from the
 * server's registrations() and from GCMRegistrar's stored state.
 */
package com.miderex.downloadplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.google.android.gcm.GCMRegistrar;
import com.miderex.downloadplay.activity.MPSearch;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** Push registration, messages and notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	StandInServer server;
	/**
	 * This field is set when the test instance is built, before setUp runs.
	 */
	Context app = Device.app();

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		server = Device.server(true);
		shadowOf(Device.app()).grantPermissions("com.google.android.c2dm.permission.SEND");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The push service's broadcast, as the app's receiver and GCMIntentService take it. */
	private void deliver(Intent intent) {
		app.sendBroadcast(intent.addCategory(app.getPackageName()));
		Device.idle();
		Intent started = shadowOf(Device.app()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// handleIntent runs onHandleIntent on the test thread rather than on the service's worker
		// thread.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}

	private void answer(String extra, String value) {
		// The base service reads registration_id first, then unregistered, then error, so one
		// extra selects one branch.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(extra, value));
	}

	@Test
	public void theScreenAsksForAnIdAndTheAnsweredIdIsRegisteredOnTheServer() {
		Device.openOnline();
		// With no stored id, opening the screen starts a REGISTER request that names the sender.
		Intent request = shadowOf(Device.app()).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals("YOUR_GCM_SENDER_ID", request.getStringExtra("sender"));

		answer("registration_id", "reg-1");
		List<Map<String, String>> registered = server.registrations();
		assertEquals(1, registered.size());
		assertEquals("reg-1", registered.get(0).get("regId"));
		assertEquals("Mp3 song play", registered.get(0).get("name"));
		assertEquals("user@example.com", registered.get(0).get("email"));
		assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID),
				registered.get(0).get("deviceid"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("reg-1", GCMRegistrar.getRegistrationId(app));

		// Unregistering clears the stored id to "" and the server flag.
		answer("unregistered", "com.miderex.downloadplay");
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("", GCMRegistrar.getRegistrationId(app));
	}

	@Test
	public void anIdHeldButNotOnTheServerIsRegisteredWhenTheScreenOpens() {
		// The answer already posts the first registration. Clearing the server flag then makes the
		// screen post a second one on opening, without starting a new REGISTER request.
		answer("registration_id", "reg-2");
		GCMRegistrar.setRegisteredOnServer(app, false);

		Device.openOnline();
		assertNull(shadowOf(Device.app()).getNextStartedService());
		assertEquals(2, server.registrations().size());
		assertEquals("reg-2", server.registrations().get(1).get("regId"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void aFailedPostLeavesTheDeviceNotRegisteredOnTheServer() {
		System.setProperty("notification.server.url", "http://127.0.0.1:9/register");
		// the wait before the next try is cut short, so register gives up after the first
		Thread.currentThread().interrupt();
		ServerUtilities.register(app, "reg-3", "user@example.com", "device");

		// Thread.interrupted both checks the flag and clears it, so the interrupt does not carry
		// into later tests.
		assertTrue(Thread.interrupted());
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void aDisplayedMessageIsShownUnderAWakeLock() {
		Device.openOnline();
		// The message is toasted under a wake lock that is acquired once and released again.
		app.sendBroadcast(new Intent("com.androidhive.pushnotifications.DISPLAY_MESSAGE")
				.putExtra("message", "hello"));
		Device.idle();

		assertEquals("New Message: hello", ShadowToast.getTextOfLatestToast());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertEquals(1, shadowOf(lock).getTimesHeld());
		assertFalse(lock.isHeld());
	}

	/**
	 * Earlier notifications are cancelled so that exactly one is expected. The intent saved in its
	 * content PendingIntent is returned.
	 */
	private Intent notified(String isOpenActivity) {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.cancelAll();
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("notification_title", "Title").putExtra("notification_message", "Message")
				.putExtra("is_open_activity", isOpenActivity).putExtra("link", "https://example.com/song"));
		List<Notification> all = shadowOf(notifications).getAllNotifications();
		assertEquals(1, all.size());
		return shadowOf(all.get(0).contentIntent).getSavedIntent();
	}

	@Test
	public void eachFormOfMessageOpensItsScreen() {
		// "yes" opens MPSearch with no search word. "x--rainy" opens it with the word after "--".
		// "no" views the link.
		Intent open = notified("yes");
		assertEquals(MPSearch.class.getName(), open.getComponent().getClassName());
		assertFalse(open.hasExtra("search_word"));

		Intent search = notified("x--rainy");
		assertEquals(MPSearch.class.getName(), search.getComponent().getClassName());
		assertEquals("rainy", search.getStringExtra("search_word"));

		Intent link = notified("no");
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://example.com/song", link.getDataString());
	}
}
