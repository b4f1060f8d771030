/*
 * Tests the online screen's favourites list, play queue and download action in a Robolectric
 * activity that talks to a local StandInServer. Each test starts from a freshly opened screen
 * whose search results fill the results list. setUp resets Device, starts the server, opens the
 * screen and finds the three lists. tearDown stops the server, so each test gets its own. Stored
 * state is checked through Device.storedIds, which takes a store name and a key and is compared
 * with comma-joined track ids.
 */
package com.miderex.downloadplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miderex.downloadplay.test.TabHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** Favourites, the queue and downloads on the online screen. */
@RunWith(RobolectricTestRunner.class)
public class OnlineListsTest {
	StandInServer server;
	TabHostActivity screen;
	/**
	 * All three lists are looked up once on the first screen. The no-network test, which builds a
	 * second activity, therefore looks up that activity's results list itself.
	 */
	ListView results, favorites, queue;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		server = Device.server(true);
		screen = Device.openOnline();
		results = (ListView) screen.findViewById(R.id.el);
		favorites = (ListView) screen.findViewById(R.id.list_favorite);
		queue = (ListView) screen.findViewById(R.id.list_now);
	}

	@After
	public void tearDown() {
		// @After runs even when an assertion has failed, so the server is stopped either way.
		server.stop();
	}

	@Test
	public void aConfirmedFavouriteIsStoredOnceListedAndRemovable() throws Exception {
		Device.longPress(results, 0);
		Device.confirm();
		assertEquals("added To Favorite", ShadowToast.getTextOfLatestToast());
		// The same row is added again from its star and confirmed. The stored value is still the
		// single id "101", so a second add does not duplicate.
		Device.tap(results, 0, R.id.favorite);
		Device.confirm();
		assertEquals("101", Device.storedIds("favorites", "FavoritesList"));
		// A new search rebuilds the rows, so the star's on-state is read from a freshly made row
		// rather than from the view that was tapped.
		Device.search(screen, "summer");
		assertEquals(R.drawable.icon_favorites_on,
				Device.background(Device.row(results, 0).findViewById(R.id.favorite)));

		screen.findViewById(R.id.textview_favorite).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_favorite).getVisibility());
		assertEquals(1, favorites.getCount());
		assertEquals("Latest Summer Hit",
				((TextView) Device.row(favorites, 0).findViewById(R.id.title)).getText().toString());
		// Clicking a favourite row makes its bottom bar visible.
		favorites.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, Device.row(favorites, 0).findViewById(R.id.linear_bottom).getVisibility());

		// A long press and a confirm remove the favourite from both the store and the list.
		Device.longPress(favorites, 0);
		Device.confirm();
		assertEquals("", Device.storedIds("favorites", "FavoritesList"));
		assertEquals(0, favorites.getCount());
	}

	@Test
	public void playPutsANewTrackFirstAndAddToQueueAppendsOnce() throws Exception {
		// Trace: playing row 1 queues 102. Adding row 0 gives 102,101 and a toast. Adding row 0
		// again shows no toast and changes nothing. Playing row 2 puts 104 first, giving
		// 104,102,101.
		Device.tap(results, 1, R.id.textView_play);
		Device.tap(results, 0, R.id.textView_addtoqueue);
		assertEquals("added to Playlist", ShadowToast.getTextOfLatestToast());
		// The toasts are cleared so that the null below shows the repeat add raised no toast at
		// all.
		ShadowToast.reset();
		Device.tap(results, 0, R.id.textView_addtoqueue);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		Device.tap(results, 2, R.id.textView_play);
		assertEquals("104,102,101", Device.storedIds("playlist", "playlist"));
		assertEquals(3, queue.getCount());

		// Playing a track that is already queued leaves the order as it was; only the now-playing
		// title changes.
		Device.tap(results, 0, R.id.textView_play);
		assertEquals("104,102,101", Device.storedIds("playlist", "playlist"));
		assertEquals("Latest Summer Hit",
				((TextView) screen.findViewById(R.id.textView_songname)).getText().toString());
	}

	@Test
	public void queuedRowsAreAddedToFavouritesAndRemovedOneOrAll() throws Exception {
		Device.tap(results, 0, R.id.textView_addtoqueue);
		Device.tap(results, 1, R.id.textView_addtoqueue);
		Device.tap(results, 2, R.id.textView_addtoqueue);

		// The queue starts as 101,102,104. Choice 0 on row 1 favours 102. Choice 1 on row 0 drops
		// 101. Tapping the star on row 1 and confirming takes 104 out of the queue. Choice 2
		// empties the queue.
		Device.longPress(queue, 1);
		Device.choose(0);
		Device.confirm();
		assertEquals("102", Device.storedIds("favorites", "FavoritesList"));
		Device.longPress(queue, 0);
		Device.choose(1);
		assertEquals("102,104", Device.storedIds("playlist", "playlist"));
		Device.tap(queue, 1, R.id.favorite);
		Device.confirm();
		assertEquals("102", Device.storedIds("playlist", "playlist"));
		Device.longPress(queue, 0);
		Device.choose(2);
		assertEquals("", Device.storedIds("playlist", "playlist"));
		assertEquals(0, queue.getCount());
	}

	@Test
	public void aScreenOpenedWithoutANetworkKeepsTheStoredQueueWhenATrackIsQueuedLater() throws Exception {
		// 101 is queued while online. The screen is then rebuilt offline from the same intent.
		// Back online, queueing the first "rainy" row (103) is expected to append to the stored
		// queue, giving 101,103, not to replace it.
		Device.tap(results, 0, R.id.textView_addtoqueue);
		Device.noNetwork();
		TabHostActivity again = Robolectric.buildActivity(TabHostActivity.class, screen.getIntent()).setup().get();
		Device.idle();

		// Only the new activity's ConnectivityManager is marked as connected on Wi-Fi, so that the
		// search from it goes ahead.
		shadowOf((ConnectivityManager) again.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Device.search(again, "rainy");
		Device.tap((ListView) again.findViewById(R.id.el), 0, R.id.textView_addtoqueue);
		assertEquals("101,103", Device.storedIds("playlist", "playlist"));
	}

	@Test
	public void aConfirmedDownloadIsHandedToTheDownloadManager() {
		// One confirmed tap should give exactly one DownloadManager request. Its URI is the
		// track's stream URL with the client id, its title is the row title, and its path ends in
		// Download/MP3/<title>.mp3.
		Device.tap(results, 0, R.id.textView_download);
		Device.confirm();

		ShadowDownloadManager downloads = shadowOf(
				(DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
		assertEquals(server.base() + "/stream/101?client_id=" + StandInServer.CLIENT_ID,
				request.getUri().toString());
		assertEquals("Latest Summer Hit", request.getTitle());
		assertEquals(true, request.getDestination().getPath().endsWith("/Download/MP3/Latest Summer Hit.mp3"));
		assertEquals("Download start soon..check your downloads", ShadowToast.getTextOfLatestToast());
	}
}
