/*
 * Tests the online screen's streaming player, which plays tracks from the local server's stream
 * URLs. setUp queues rows 0 and 1 (101 and 102) and plays row 0, so every test starts with 101
 * playing from a two-track queue. The player is taken from Device.players before those taps, and
 * the same object is later checked for each track's source. Playback time is moved forward by
 * advancing the main looper with idleFor.
 */
package com.miderex.downloadplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.miderex.downloadplay.test.TabHostActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/** The online screen's streaming player. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayerTest {
	StandInServer server;
	TabHostActivity screen;
	MediaPlayer player;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		server = Device.server(true);
		screen = Device.openOnline();
		player = Device.players.get(0);
		ListView results = (ListView) screen.findViewById(R.id.el);
		Device.tap(results, 0, R.id.textView_addtoqueue);
		Device.tap(results, 1, R.id.textView_addtoqueue);
		Device.tap(results, 0, R.id.textView_play);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * For example, stream("101") gives base + "/stream/101?client_id=" + CLIENT_ID.
	 */
	private String stream(String id) {
		return server.base() + "/stream/" + id + "?client_id=" + StandInServer.CLIENT_ID;
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		// Idling runs the work the click posted, so assertions see its effect.
		Device.idle();
	}

	@Test
	public void aPlayedTrackStreamsWithItsRowTitleTimesAndProgressShown() {
		Device.assertSource(stream("101"), player);
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.pause, Device.image(screen.findViewById(R.id.ButtonTestPlayPause)));
		assertEquals("Latest Summer Hit", Device.text(screen.findViewById(R.id.textView_songname)));
		// 3:35 is 215000 ms. The seek and track-end tests below build on that length.
		assertEquals("3:35", Device.text(screen.findViewById(R.id.textView_totalDuration)));
		ListView queue = (ListView) screen.findViewById(R.id.list_now);
		// The playing row is tinted 0xff80ff00 and the other queued row stays white.
		assertEquals(0xff80ff00, ((ColorDrawable) Device.row(queue, 0).getBackground()).getColor());
		assertEquals(0xffffffff, ((ColorDrawable) Device.row(queue, 1).getBackground()).getColor());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(43));
		// the last of the updates, once a second, came just before the 43rd second
		assertEquals("0:42", Device.text(screen.findViewById(R.id.textView_currentDuration)));
		// 42000 of 215000 ms is 19.53 percent, which gives progress 19.
		assertEquals(19, ((SeekBar) screen.findViewById(R.id.SeekBarTestPlay)).getProgress());
	}

	@Test
	public void playPauseTogglesAndTheSeekBarSeeks() {
		click(R.id.ButtonTestPlayPause);
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.play, Device.image(screen.findViewById(R.id.ButtonTestPlayPause)));
		click(R.id.ButtonTestPlayPause);
		assertTrue(player.isPlaying());

		SeekBar bar = (SeekBar) screen.findViewById(R.id.SeekBarTestPlay);
		// Progress 50 of 215000 ms is 107500 ms. The seek happens only once the ACTION_UP touch is
		// dispatched.
		bar.setProgress(50);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		Device.idle();
		assertEquals(107500, player.getCurrentPosition());
	}

	@Test
	public void nextAndPreviousStayWithinTheQueueAndATrackEndingPlaysTheNext() {
		// Previous on the first track stays on 101, and next on the last track stays on 102.
		click(R.id.imageView_previous);
		Device.assertSource(stream("101"), player);
		click(R.id.imageView_next);
		Device.assertSource(stream("102"), player);
		click(R.id.imageView_next);
		Device.assertSource(stream("102"), player);
		click(R.id.imageView_previous);
		Device.assertSource(stream("101"), player);

		// 215001 ms is one millisecond past the end of 101, so completion starts 102.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(215001));
		Device.idle();
		Device.assertSource(stream("102"), player);
		assertTrue(player.isPlaying());
	}

	@Test
	public void aRingingOrAnsweredCallPauses() {
		TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call pauses playback. After play is resumed, an answered call pauses it again.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.isPlaying());

		click(R.id.ButtonTestPlayPause);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(player.isPlaying());
	}
}
