/*
 * Tests the online screen's options menu and its back button by checking the intents the screen
 * starts. Menu items are clicked through the activity's shadow. Each started intent is then popped
 * with getNextStartedActivity, so the checks must follow the order of the clicks.
 */
package com.miderex.downloadplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.widget.ActivityChooserModel;
import android.widget.ShareActionProvider;

import com.android.internal.view.menu.MenuBuilder;
import com.miderex.downloadplay.musicplayer.MainActivity;
import com.miderex.downloadplay.test.TabHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/** The online screen's menu, and back. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMenuTest {
	StandInServer server;
	TabHostActivity screen;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		server = Device.server(true);
		screen = Device.openOnline();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void shareAndTellFriendsOfferTheStoreLinkAndFeedbackWritesAMail() {
		// The menu is built by hand and passed to onCreateOptionsMenu so that the share item's
		// action provider can be inspected.
		Menu menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.menu_item_share).getActionProvider() instanceof ShareActionProvider);
		// ShareActionProvider keeps its share intent in the ActivityChooserModel for its history
		// file, so the intent is read back from the default file.
		Intent shared = ActivityChooserModel.get(screen, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME)
				.getIntent();
		String link = "Install this app https://play.google.com/store/apps/details?id=com.miderex.downloadplay";
		assertEquals(link, shared.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(screen).clickMenuItem(R.id.tell_friends);
		Intent tell = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, tell.getAction());
		assertEquals(link, tell.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(screen).clickMenuItem(R.id.feedback);
		// Feedback starts a chooser whose EXTRA_INTENT holds the mailto send intent.
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("Mp3 song play : feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// Help reports the click as handled but starts no activity.
		assertTrue(shadowOf(screen).clickMenuItem(R.id.help));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void goOfflineOpensTheOfflinePlayerInsteadOfThisScreen() {
		// Going offline starts MainActivity and also finishes this screen.
		shadowOf(screen).clickMenuItem(R.id.action_gotoOffline);

		Intent offline = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), offline.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backAsksToRateInTheStoreAppOrElseOnTheWebAndLaterCloses() {
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		Device.confirm();
		assertEquals(Uri.parse("market://details?id=com.miderex.downloadplay"),
				shadowOf(screen).getNextStartedActivity().getData());

		shadowOf(screen.getApplication()).checkActivities(true);
		Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.miderex.downloadplay");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		screen.onBackPressed();
		Device.confirm();
		assertEquals(web, shadowOf(screen).getNextStartedActivity().getData());

		screen.onBackPressed();
		// Declining the rating dialog closes the screen.
		Device.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
	}
}
