package com.miderex.downloadplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.miderex.downloadplay.musicplayer.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StandInServer;

/** Playback on the offline player through MusicService. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePlayerTest {
	StandInServer server;
	MainActivity screen;
	MediaPlayer player;
	ListView queue;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		// false gives settings with ads off, which Device.openOffline() relies on to reach the
		// offline player.
		server = Device.server(false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the player with a queue stored by an earlier run: apple, then Banana. */
	private void openWithStoredQueue() throws Exception {
		// commit() writes synchronously, so the queue is stored before the screen reads it; the
		// array order puts apple (id 3) at queue index 0 and Banana (id 1) at index 1, and each
		// entry carries its size text under "artist".
		Device.app().getSharedPreferences("playlistOff", Context.MODE_PRIVATE).edit().putString("playlistOff1",
				"[{\"id\":3,\"title\":\"apple\",\"artist\":\"999 B\",\"duration\":\"3:05\"},"
						+ "{\"id\":1,\"title\":\"Banana\",\"artist\":\"1.5 kB\",\"duration\":\"3:05\"}]").commit();
		open();
	}

	private void open() throws Exception {
		screen = Device.openOffline();
		// Device.setUp() empties players and Device.musicService() creates the service before the
		// screen launches, so index 0 is the MediaPlayer made in MusicService.onCreate().
		player = Device.players.get(0);
		queue = (ListView) screen.findViewById(R.id.list_now);
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		Device.idle();
	}

	private static String song(long id) {
		// MusicService sets this as the data source: the media store's external audio uri with the
		// id appended, so id 3 gives .../media/3.
		return "content://media/external/audio/media/" + id;
	}

	@Test
	public void aQueuedSongPlaysWithItsTitleTotalTimeRowAndProgressShown() throws Exception {
		openWithStoredQueue();
		Device.tap(queue, 0, R.id.textView_play);

		Device.assertSource(song(3), player);
		assertTrue(player.isPlaying());
		assertEquals("apple", Device.text(screen.findViewById(R.id.textView_songname)));
		// The total comes from the 215000 ms media info set in Device.setUp(): 215 s is 3 min 35
		// s, unlike the 3:05 of the media store rows.
		assertEquals("3:35", Device.text(screen.findViewById(R.id.textView_totalDuration)));
		assertEquals(0xff80ff00, ((ColorDrawable) Device.row(queue, 0).getBackground()).getColor());
		assertEquals(0xffffffff, ((ColorDrawable) Device.row(queue, 1).getBackground()).getColor());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("1:00", Device.text(screen.findViewById(R.id.textView_currentDuration)));
	}

	@Test
	public void pausePlayNextPreviousAndTheEndOfASongActOnTheQueue() throws Exception {
		openWithStoredQueue();
		Device.tap(queue, 0, R.id.textView_play);
		assertEquals(R.drawable.pause, Device.image(screen.findViewById(R.id.ButtonTestPlayPause)));

		click(R.id.ButtonTestPlayPause);
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.play, Device.image(screen.findViewById(R.id.ButtonTestPlayPause)));
		click(R.id.ButtonTestPlayPause);
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.pause, Device.image(screen.findViewById(R.id.ButtonTestPlayPause)));

		// At queue index 0 playPrev() does nothing, so apple stays the source; likewise next at
		// the last index keeps Banana.
		click(R.id.imageView_previous);
		Device.assertSource(song(3), player);
		click(R.id.imageView_next);
		Device.assertSource(song(1), player);
		assertEquals("Banana", Device.text(screen.findViewById(R.id.textView_songname)));
		click(R.id.imageView_next);
		Device.assertSource(song(1), player);
		click(R.id.imageView_previous);
		Device.assertSource(song(3), player);

		// One millisecond past the 215000 ms duration ends apple, and onCompletion() calls
		// playNext(), moving from index 0 to Banana at index 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(215001));
		Device.assertSource(song(1), player);
		assertTrue(player.isPlaying());
	}

	@Test
	public void playWithAnEmptyQueueQueuesTheFirstDeviceSongAndACallPausesIt() throws Exception {
		open();
		// With the queue empty, the first device song, Banana (id 1), is the one expected in the
		// queue and playing after these two taps.
		click(R.id.ButtonTestPlayPause);
		click(R.id.ButtonTestPlayPause);

		assertEquals(1, queue.getCount());
		Device.assertSource(song(1), player);
		assertTrue(player.isPlaying());
		assertEquals("Banana", Device.text(screen.findViewById(R.id.textView_songname)));

		TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.isPlaying());
	}

	@Test
	public void playOnADeviceSongAlreadyQueuedPlaysThatSong() throws Exception {
		openWithStoredQueue();
		// Row 2 of the device list is apple (id 3), already first in the stored queue, so it plays
		// and the stored ids stay 3,1 with no duplicate.
		Device.tap((ListView) screen.findViewById(R.id.el), 2, R.id.textView_play);

		Device.assertSource(song(3), player);
		assertEquals("apple", Device.text(screen.findViewById(R.id.textView_songname)));
		assertEquals("3,1", Device.storedIds("playlistOff", "playlistOff1"));
	}

	@Test
	public void aCallBeforeTheServiceBindsIsHarmlessAndAClosedScreenLetsGoOfCallsAndTheService()
			throws Exception {
		Device.deviceSongs();
		Device.musicService();
		// Only create() runs here, so the call state changes before start and resume, and so
		// before the service connection the test then counts.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		TelephonyManager phone = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);

		controller.start().resume().visible();
		Device.idle();
		assertEquals(1, shadowOf(Device.app()).getBoundServiceConnections().size());
		controller.pause().stop().destroy();
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
		assertTrue(shadowOf(Device.app()).getBoundServiceConnections().isEmpty());
	}
}
