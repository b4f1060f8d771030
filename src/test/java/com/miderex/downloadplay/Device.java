package com.miderex.downloadplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miderex.downloadplay.activity.MPSearch;
import com.miderex.downloadplay.musicplayer.MainActivity;
import com.miderex.downloadplay.musicplayer.MusicService;
import com.miderex.downloadplay.test.TabHostActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import stubserver.StandInServer;

/**
 * The host's part in the tests: the device (network, push service, accounts, media store, media
 * info) and the stand-in server, plus waiting for the app's background work.
 */
public final class Device {
	private Device() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the stand-in server and points both settings of the app at it. */
	public static StandInServer server(boolean ads) throws IOException {
		StandInServer server = new StandInServer(Paths.get("stubs/catalog.tsv"), ads);
		System.setProperty("settings.server.url", server.settingsUrl());
		System.setProperty("notification.server.url", server.notificationUrl());
		return server;
	}

	public static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * The push service's package, a Google account and media info for every stream. The app's
	 * AsyncTasks do their background part when the test idles, not while a screen is laid out.
	 */
	public static void setUp() {
		background.clear();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		PackageInfo push = new PackageInfo();
		push.packageName = "com.google.android.gsf";
		shadowOf(app().getPackageManager()).installPackage(push);
		shadowOf(AccountManager.get(app())).addAccount(new Account("user@example.com", "com.google"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(215000, 0));
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(player);
		});
	}

	/** The media players the app has made, in order, each acting on a wrong call as a device's. */
	public static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	public static void assertSource(String expected, MediaPlayer player) {
		assertEquals(DataSource.toDataSource(expected), shadowOf(player).getDataSource());
	}

	/** The drawable resource an image view shows. */
	public static int image(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** The drawable resource a view has as its background. */
	public static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static final Queue<Runnable> background = new ConcurrentLinkedQueue<Runnable>();

	/** Runs what the main looper holds, then the background work it started, until both are done. */
	public static void idle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
			runBackground();
		} while (!shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Runs the app's background work, leaving what it hands back to the main looper waiting. */
	public static void runBackground() {
		for (Runnable task; (task = background.poll()) != null;) {
			task.run();
		}
	}

	/** Idles until cond holds, while the app's own threads work. */
	public static void idleUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Launches the splash as the home screen does and waits for the screen it opens. */
	public static Intent launch(Intent intent) {
		MPSearch splash = Robolectric.buildActivity(MPSearch.class, intent).setup().get();
		idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Builds the screen an intent names, as Android would. */
	public static <T extends Activity> T open(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the app with the stand-in's settings and waits for the online screen's first search. */
	public static TabHostActivity openOnline() {
		TabHostActivity screen = open(launch(new Intent()), TabHostActivity.class);
		ListView results = (ListView) screen.findViewById(R.id.el);
		idleUntil(() -> results.getAdapter() != null && !loading(screen));
		return screen;
	}

	/** Whether the screen shows that a list is loading. */
	public static boolean loading(Activity screen) {
		return screen.findViewById(R.id.progressBar2).getVisibility() == View.VISIBLE;
	}

	/**
	 * Starts the app with settings that leave ads off, with three songs on the device, and opens
	 * the offline player it leads to, bound to a running MusicService.
	 */
	public static MainActivity openOffline() throws IOException {
		deviceSongs();
		musicService();
		MainActivity screen = open(launch(new Intent()), MainActivity.class);
		idle();
		return screen;
	}

	/** Hands the offline player a running MusicService when it binds. */
	public static void musicService() {
		MusicService service = Robolectric.buildService(MusicService.class).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), MusicService.class), service.onBind(null));
	}

	/** Puts three songs in the device's media store: id, title and file size in bytes each. */
	public static void deviceSongs() throws IOException {
		Object[] rows = { 1L, "Banana", 1500, 2L, "Cherry", 2000000, 3L, "apple", 999 };
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA });
		for (int i = 0; i < rows.length; i += 3) {
			File file = File.createTempFile("song", ".mp3");
			file.deleteOnExit();
			try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
				raf.setLength((Integer) rows[i + 2]);
			}
			cursor.addRow(new Object[] { rows[i], rows[i + 1], "Artist", 185000, file.getPath() });
		}
		MediaStoreProvider.cursor = cursor;
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** The device's media store, holding the songs of deviceSongs(). */
	public static class MediaStoreProvider extends ContentProvider {
		static Cursor cursor;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The row a list shows at a position, as its adapter makes it. */
	public static View row(ListView list, int position) {
		assertNotNull("list has no adapter", list.getAdapter());
		return list.getAdapter().getView(position, null, list);
	}

	public static void longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Confirms the latest dialog with its positive button. */
	public static void confirm() {
		press(AlertDialog.BUTTON_POSITIVE);
	}

	public static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	public static void choose(int item) {
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	/** The ids of the list the app stored as JSON under a preference, in order. */
	public static String storedIds(String file, String key) throws JSONException {
		JSONArray array = new JSONArray(app().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null));
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < array.length(); i++) {
			ids.append(i == 0 ? "" : ",").append(array.getJSONObject(i).getString("id"));
		}
		return ids.toString();
	}

	/** Types words into the search box, taps its button and waits while the list loads. */
	public static void search(Activity screen, String words) {
		((EditText) screen.findViewById(R.id.editText_search)).setText(words);
		screen.findViewById(R.id.button_search).performClick();
		idleUntil(() -> !loading(screen));
	}

	/** Taps one of a row's views and waits while a list loads. */
	public static void tap(ListView list, int position, int view) {
		row(list, position).findViewById(view).performClick();
		idleUntil(() -> !loading((Activity) list.getContext()));
	}
}
