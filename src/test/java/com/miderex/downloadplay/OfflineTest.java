package com.miderex.downloadplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.miderex.downloadplay.Conts.Conts;
import com.miderex.downloadplay.musicplayer.MainActivity;
import com.miderex.downloadplay.musicplayer.MusicService;
import com.miderex.downloadplay.test.TabHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** The offline player's songs, favourites, queue and menu. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
	StandInServer server;
	MainActivity screen;
	ListView songs, favorites, queue;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		server = Device.server(false);
		screen = Device.openOffline();
		songs = (ListView) screen.findViewById(R.id.el);
		favorites = (ListView) screen.findViewById(R.id.list_favorite);
		queue = (ListView) screen.findViewById(R.id.list_now);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theDeviceSongsAreListedByTitleWithDurationAndSize() {
		assertEquals(3, songs.getCount());
		View row = Device.row(songs, 0);
		assertEquals("Banana", Device.text(row.findViewById(R.id.title)));
		// 185000 ms in the media store row is 185 s, shown as 3:05; the size comes from the
		// 1500-byte file behind the row, shown as 1.5 kB.
		assertEquals("3:05", Device.text(row.findViewById(R.id.textView_time)));
		assertEquals("1.5 kB", Device.text(row.findViewById(R.id.textView_size)));
		assertEquals("Cherry", Device.text(Device.row(songs, 1).findViewById(R.id.title)));
		assertEquals("999 B", Device.text(Device.row(songs, 2).findViewById(R.id.textView_size)));

		// Clicking row 1 shows its bottom menu while row 0's stays hidden.
		songs.performItemClick(null, 1, 1);
		assertEquals(View.GONE, Device.row(songs, 0).findViewById(R.id.linear_bottom).getVisibility());
		assertEquals(View.VISIBLE, Device.row(songs, 1).findViewById(R.id.linear_bottom).getVisibility());
	}

	@Test
	public void aConfirmedFavouriteIsStoredOnceListedAndRemovable() throws Exception {
		Device.longPress(songs, 1);
		Device.confirm();
		assertEquals("added To Favorite", ShadowToast.getTextOfLatestToast());
		// Tapping favorite on the already favoured Cherry and confirming again still leaves one
		// stored id, 2.
		Device.tap(songs, 1, R.id.favorite);
		Device.confirm();
		assertEquals("2", Device.storedIds("favoritesOff", "FavoritesListOff1"));

		screen.findViewById(R.id.textview_favorite).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_favorite).getVisibility());
		assertEquals("Cherry", Device.text(Device.row(favorites, 0).findViewById(R.id.title)));
		Device.longPress(favorites, 0);
		Device.confirm();
		// storedIds() joins nothing for an empty array, so an empty string means the stored
		// favourites list is empty.
		assertEquals("", Device.storedIds("favoritesOff", "FavoritesListOff1"));
		assertEquals(0, favorites.getCount());
	}

	@Test
	public void theQueueTakesEachSongOnceAndIsEditedFromItsRows() throws Exception {
		Device.tap(songs, 1, R.id.textView_addtoqueue);
		assertEquals("added to Playlist", ShadowToast.getTextOfLatestToast());
		// Playing Banana queues it after Cherry, so the order is 2,1 before apple joins.
		Device.tap(songs, 0, R.id.textView_play);
		// The toast record is cleared so that null below shows that re-adding Cherry, already
		// queued, made no toast.
		ShadowToast.reset();
		Device.tap(songs, 1, R.id.textView_addtoqueue);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		Device.tap(songs, 2, R.id.textView_addtoqueue);
		assertEquals("2,1,3", Device.storedIds("playlistOff", "playlistOff1"));
		assertEquals(3, queue.getCount());

		// Row 2 of the queue is apple (id 3); dialog item 0 followed by confirming stores it as a
		// favourite.
		Device.longPress(queue, 2);
		Device.choose(0);
		Device.confirm();
		assertEquals("3", Device.storedIds("favoritesOff", "FavoritesListOff1"));
		// Item 1 on row 0 removes Cherry, leaving 1,3.
		Device.longPress(queue, 0);
		Device.choose(1);
		assertEquals("1,3", Device.storedIds("playlistOff", "playlistOff1"));
		// Row 1 is now apple; its favorite view with confirmation takes it off the queue, leaving
		// 1.
		Device.tap(queue, 1, R.id.favorite);
		Device.confirm();
		assertEquals("1", Device.storedIds("playlistOff", "playlistOff1"));
		Device.longPress(queue, 0);
		Device.choose(2);
		assertEquals("", Device.storedIds("playlistOff", "playlistOff1"));
		assertEquals(0, queue.getCount());
	}

	@Test
	public void withoutANetworkTheStoredQueueStillLoadsAndKeepsWhatIsAdded() throws Exception {
		Device.tap(songs, 1, R.id.textView_addtoqueue);
		// The screen is built again from the same intent without a network; the queue stored by
		// the tap above still loads, and a new add appends Banana after Cherry.
		Device.noNetwork();
		MainActivity again = Robolectric.buildActivity(MainActivity.class, screen.getIntent()).setup().get();
		Device.idle();

		assertEquals(1, ((ListView) again.findViewById(R.id.list_now)).getCount());
		Device.tap((ListView) again.findViewById(R.id.el), 0, R.id.textView_addtoqueue);
		assertEquals("2,1", Device.storedIds("playlistOff", "playlistOff1"));
	}

	@Test
	@SuppressWarnings("removal")
	public void endStopsThePlayerServiceAndEndsTheApp() {
		SecurityManager device = System.getSecurityManager();
		// A temporary security manager turns System.exit into a SecurityException carrying the
		// status, so the test JVM keeps running; its empty checkPermission allows every other
		// check, including restoring the previous manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			shadowOf(screen).clickMenuItem(R.id.action_end);
			fail("the app did not end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(device);
		}
		// Ending also sends a stop request for MusicService, which the shadow activity records.
		assertEquals(MusicService.class.getName(),
				shadowOf(screen).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void goOnlineOpensTheOnlineScreenWithAdsOnAndAWebSearchWithout() {
		// With ads off, this item opens a view intent for a web search instead of the online
		// screen.
		shadowOf(screen).clickMenuItem(R.id.action_gotoOnline);
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("www.google.co.in", Uri.parse(web.getDataString()).getHost());

		// Conts.isAds is a static flag; setting it true makes the same item start TabHostActivity
		// with the search word latest.
		Conts.isAds = true;
		shadowOf(screen).clickMenuItem(R.id.action_gotoOnline);
		Intent online = shadowOf(screen).getNextStartedActivity();
		assertEquals(TabHostActivity.class.getName(), online.getComponent().getClassName());
		assertEquals("latest", online.getStringExtra("search_word"));
	}
}
