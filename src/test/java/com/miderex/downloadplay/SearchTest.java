/*
 * Tests the online screen's search against the local server: the launch search, typed searches,
 * blank and offline input, and answers that contain no usable tracks. setUp opens the screen,
 * whose launch search fills the results list, and tearDown stops the server.
 */
package com.miderex.downloadplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miderex.downloadplay.Conts.Conts;
import com.miderex.downloadplay.test.TabHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** The online screen's search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	StandInServer server;
	TabHostActivity screen;
	ListView results;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		server = Device.server(true);
		screen = Device.openOnline();
		results = (ListView) screen.findViewById(R.id.el);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String title(int position) {
		return ((TextView) Device.row(results, position).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void openingSearchesTheLaunchWordAndRowsShowEachTrack() {
		assertEquals(3, results.getCount());
		assertEquals("Latest Summer Hit", title(0));
		View row = Device.row(results, 1);
		assertEquals("Latest Night Drive", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// A track longer than an hour shows hours:minutes:seconds, and its size is shown in MB
		// with one decimal.
		assertEquals("01:02:05", ((TextView) row.findViewById(R.id.textView_time)).getText().toString());
		assertEquals("6.1 MB", ((TextView) row.findViewById(R.id.textView_size)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.linear_bottom).getVisibility());
		assertEquals(R.drawable.icon_favorites_off, Device.background(row.findViewById(R.id.favorite)));
		ImageView artwork = (ImageView) row.findViewById(R.id.list_image);
		// The artwork arrives later, so the test idles until a bitmap is set.
		Device.idleUntil(() -> artwork.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void theSearchButtonAndTheKeyboardSearchTheTypedWords() {
		Device.search(screen, "rainy morning");
		assertEquals(1, results.getCount());
		assertEquals("Rainy Morning Piano", title(0));

		EditText box = (EditText) screen.findViewById(R.id.editText_search);
		box.setText("bossa");
		// The keyboard's search action starts the same search as the button.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Device.idleUntil(() -> !Device.loading(screen));
		assertEquals(1, results.getCount());
		assertEquals("Café Bossa", title(0));
	}

	@Test
	public void theShownRowsStayUntilTheAnswerIsPutInPlaceOnTheScreensThread() {
		((EditText) screen.findViewById(R.id.editText_search)).setText("rainy");
		screen.findViewById(R.id.button_search).performClick();
		// Only the background fetch has run so far. The adapter still holds the old three rows
		// until idling applies the answer on the main thread.
		Device.runBackground();
		assertEquals(3, results.getAdapter().getCount());

		Device.idle();
		assertEquals(1, results.getCount());
	}

	@Test
	public void blankInputStartsNoSearch() {
		// Input that is only spaces leaves the old rows and starts no loading.
		Device.search(screen, "   ");

		assertFalse(Device.loading(screen));
		assertEquals(3, results.getCount());
	}

	@Test
	public void withoutNetworkTheSearchAsksForIt() {
		Device.noNetwork();
		Device.search(screen, "rainy");

		assertEquals("Check your internet", ShadowToast.getTextOfLatestToast());
		assertEquals(3, results.getCount());
	}

	@Test
	public void anAnswerThatIsNotTracksLeavesTheListEmpty() {
		// Conts fields are static. Here they are changed so the server answers without tracks,
		// first for a wrong client id and then for an unknown path.
		Conts.CLIENT_ID = "someone-else";
		Device.search(screen, "latest");
		assertEquals(0, results.getCount());

		Conts.CLIENT_ID = StandInServer.CLIENT_ID;
		Conts.SEARCH_URL = server.base() + "/nowhere?q=";
		Device.search(screen, "latest");
		assertEquals(0, results.getCount());
	}

	@Test
	public void anAnswerObjectHoldsItsTracksUnderCollectionAndAnIncompleteTrackEndsTheList() {
		String track = "{\"id\":\"7\",\"title\":\"T\",\"streamable\":true,\"original_content_size\":1,"
				+ "\"duration\":1,\"stream_url\":\"s\",\"artwork_url\":\"a\"}";
		// The list holds three tracks and the second has no id. Only the first row is listed,
		// because the incomplete track ends the list.
		screen.setSearchResultListData("{\"collection\":[" + track + "," + track.replace("\"id\":\"7\",", "")
				+ "," + track + "]}");
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("T", title(0));
	}
}
