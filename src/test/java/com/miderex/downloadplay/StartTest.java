/*
 * Tests the splash start-up: it loads settings from the server and then opens the online screen or
 * the offline player. Device.launch returns the intent the splash opened, and the tests read the
 * chosen screen and its search word from it. The settings also fill the static Conts fields
 * checked here, and with ads on an interstitial is logged under the tag "Ads".
 */
package com.miderex.downloadplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.miderex.downloadplay.Conts.Conts;
import com.miderex.downloadplay.activity.MPSearch;
import com.miderex.downloadplay.musicplayer.MainActivity;
import com.miderex.downloadplay.test.TabHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** The splash loads the settings and opens a screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	StandInServer server;

	@Before
	public void setUp() {
		Device.setUp();
		// isAds is static. It is cleared before each test because one test expects it to stay
		// false when the server is down.
		Conts.isAds = false;
	}

	@After
	public void tearDown() {
		// server is null when a test has already stopped it.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void settingsWithAdsOpenTheOnlineScreenSearchingTheLaunchWord() throws Exception {
		server = Device.server(true);
		Intent opened = Device.launch(new Intent().putExtra("search_word", "night"));

		assertEquals(TabHostActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("night", opened.getStringExtra("search_word"));
		assertEquals(server.base() + "/search?q=", Conts.SEARCH_URL);
		assertEquals(StandInServer.CLIENT_ID, Conts.CLIENT_ID);
		assertEquals("ca-app-pub-0000000000000000/stand-in", Conts.adMobKey);
		// with ads on, an interstitial is asked for with that ad unit
		assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.contains(Conts.adMobKey));
	}

	@Test
	public void settingsWithoutAdsOpenTheOfflinePlayerSearchingLatest() throws Exception {
		server = Device.server(false);
		// The second launch carries no word and opens with "latest", even though the first launch
		// passed "night".
		Device.launch(new Intent().putExtra("search_word", "night"));
		Intent opened = Device.launch(new Intent());

		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("latest", opened.getStringExtra("search_word"));
		assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
	}

	@Test
	public void settingsServerDownLeavesAdsOffAndOpensTheOfflinePlayer() throws Exception {
		server = Device.server(true);
		// The server is stopped before launch, so fetching the settings fails.
		server.stop();
		server = null;
		Intent opened = Device.launch(new Intent());

		assertFalse(Conts.isAds);
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheSplashAsksForItAndCloses() {
		// Without a network the splash toasts, finishes, and starts no screen.
		Device.noNetwork();
		MPSearch splash = Robolectric.buildActivity(MPSearch.class).setup().get();

		assertEquals("Please enable internet", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
