/*
 * Streams and downloads tracks found through a remote search service, in one activity with three
 * tabs: search results, favorites, and a "now playing" playlist. A search runs in AsyncFirstTime,
 * which fetches JSON through getStringFromUrl, fills songList in setSearchResultListData and binds
 * SearchAdapter. Favorites and the playlist are whole JSON strings in two private preference
 * files, reread by FavoriteLoading and PlaylistLoading and rewritten after every change. Play
 * requests go through playNow, addToQueue or the next/previous buttons into songExcecute, which
 * starts a MyPlayer task that prepares the single MediaPlayer off the UI thread and starts or
 * pauses it. songIndex, arrayPlayList and mediaPlayer are shared by all these paths. The activity
 * also registers for GCM push messages and pauses playback during phone calls.
 */
package com.miderex.downloadplay.test;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.support.v4.app.ShareCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.miderex.downloadplay.Conts.Conts;
import com.miderex.downloadplay.GCMIntentService;
import com.miderex.downloadplay.R;
import com.miderex.downloadplay.ServerUtilities;
import com.miderex.downloadplay.UserEmailFetcher;
import com.miderex.downloadplay.Utility.Utility;
import com.miderex.downloadplay.WakeLocker;
import com.miderex.downloadplay.activity.SubCategoryItem;
import com.miderex.downloadplay.musicplayer.MainActivity;
import com.miderex.downloadplay.videolist.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the play/pause click, touches on the seek bar, and the
 * MediaPlayer's completion and buffering callbacks.
 */
public class TabHostActivity extends Activity implements OnClickListener,
		OnTouchListener, OnCompletionListener, OnBufferingUpdateListener {
	private ImageView buttonPlayPause;
	private SeekBar seekBarProgress;
	private ProgressBar progressbar, progressbar_loading;
	private MediaPlayer mediaPlayer;
	/**
	 * Set in MyPlayer.onPostExecute and used as the divisor in onTouch and
	 * primarySeekBarProgressUpdater. It stays zero until the first song has been prepared.
	 */
	private int mediaFileLengthInMilliseconds; // this value contains the song
												// duration in milliseconds.
												// Look at getDuration() method
												// in MediaPlayer class

	private Handler handler = new Handler();
	ImageView image_next, image_previous;
	private Context context;
	SearchAdapter searchAdapter;
	ListView listView;
	ListView listView_favorite, listView_now;
	/**
	 * Filled in init and passed to registration, which forwards them to the server registration.
	 */
	public static String email, deviceid;

	EditText editText_Search;
	ArrayList<SubCategoryItem> songList;
	SharedPreferences sp;
	/**
	 * Key under which the favorites JSON is kept in the "favorites" preference file.
	 */
	String sp_id;
	String fromClass = "";
	SharedPreferences.Editor editor;
	ImageView btn_search;
	/**
	 * The address the next AsyncFirstTime run fetches. init builds it from the start word and
	 * performSearch rebuilds it from the typed text.
	 */
	String searchUrl;
	public static String distance;
	UserEmailFetcher userEmailFetcher;
	ImageLoader imageloader;
	FavoriteAdapter favoriteAdapter;
	/**
	 * FavoriteLoading replaces this list whole. FavoriteAdapter reads the field on every call, so
	 * it always sees the current list.
	 */
	ArrayList<SubCategoryItem> arrayListFavorite;
	SharedPreferences generalSP;
	LinearLayout linear_search, linear_favorite, linear_now;
	TextView textView_search, textView_favorite, textView_now;
	ImageLoader loader;

	private ActionBar actionBar;
	Typeface typeface1;
	/**
	 * The last MyPlayer task started. songExcecute cancels it before it creates the next one.
	 */
	MyPlayer player;
	TextView textView_songname, textView_currentDuration,
			textView_totalduration;
	/**
	 * In-memory playlist that songIndex points into. Every add or remove is written back under
	 * playlist_id right away, so the stored copy keeps the same order as this list.
	 */
	ArrayList<SubCategoryItem> arrayPlayList;

	PlayListAdapter playListAdapter;
	String playlist_id;
	/**
	 * Index in arrayPlayList of the song being loaded or played. The next and previous buttons,
	 * completion and play/pause all move or reuse it.
	 */
	int songIndex = 0, lastSelectedButton;

	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_host);
		context = this;

		// If the extra is missing or reading it throws, the search falls back to "latest", so init
		// always has a word for the first query.
		try {
			search_word = getIntent().getStringExtra("search_word");
			if (search_word == null) {
				search_word = "latest";
			}
		} catch (Exception e) {
			search_word = "latest";
		}
		// init has to run after setContentView, because it looks up every view by id.
		init();
		// set ads
		if (Conts.isAds) {
			// Ads are only set up when the Conts.isAds flag is on.
			Utility.registerAdmob(context);
		}
	}

	String search_word = "latest";
	TelephonyManager mgr;

	/**
	 * Wires the whole screen. initView runs first because the player controls and mediaPlayer must
	 * exist before any playback path can run. The first search's onPostExecute runs on the UI
	 * thread after init returns, so the favorites and playlist objects created further down
	 * already exist when it binds the list.
	 */
	public void init() {
		actionBar = getActionBar();
		actionBar.setTitle("Mp3 Search");
		userEmailFetcher = new UserEmailFetcher();
		// The account email and the ANDROID_ID value are only used in the push registration below.
		email = UserEmailFetcher.getEmail(this);
		deviceid = Secure.getString(context.getContentResolver(),
				Secure.ANDROID_ID);
		sp_id = "FavoritesList";
		playlist_id = "playlist";
		initView();
		try {
			// Example: with the default word "latest" the address ends in "latest&client_id=" plus
			// the client id and "&limit=50", which asks for up to 50 results.
			searchUrl = Conts.SEARCH_URL + Uri.encode(search_word) + "&client_id="
					+ Conts.CLIENT_ID + "&limit=50";
			Log.e("URL", "" + searchUrl);
		} catch (Exception e) {
		}
		// This task is never executed. It only gives the first songExcecute call a task to cancel.
		player = new MyPlayer(0);

		// The typeface is applied to the titles of the search rows in SearchAdapter.
		typeface1 = Typeface.createFromAsset(getAssets(),
				"Guttman Vilna Bold.ttf");

		sp = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sp.edit();

		songList = new ArrayList<SubCategoryItem>();

		textView_search = (TextView) findViewById(R.id.textview_search);
		textView_favorite = (TextView) findViewById(R.id.textview_favorite);
		textView_now = (TextView) findViewById(R.id.textview_now);
		linear_search = (LinearLayout) findViewById(R.id.linear_search);
		linear_favorite = (LinearLayout) findViewById(R.id.linear_favorite);
		linear_now = (LinearLayout) findViewById(R.id.linear_now);

		editText_Search = (EditText) findViewById(R.id.editText_search);
		btn_search = (ImageView) findViewById(R.id.button_search);

		listView = (ListView) findViewById(R.id.el);

		// Keeps the list from taking focus away from the search field and buttons.
		listView.setFocusable(false);

		// The adapter keeps a reference to songList itself. setSearchResultListData clears and
		// refills that same list, so a new result shows up without a new adapter.
		searchAdapter = new SearchAdapter(context, songList,
				R.layout.list_row);

		setListeners();

		// The first search only starts when a connection is present. Otherwise the search tab
		// stays empty until the user searches.
		if (Utility.hasConnection(context)) {
			new AsyncFirstTime().execute();
		} else {
			Conts.showToast(context, "Check your internet");
		}

		// Registers the push receiver and, if needed, the device. onDestroy unregisters the
		// receiver.
		registration(email, deviceid);

		btn_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utility.hasConnection(context)) {
					performSearch();
				} else {
					Conts.showToast(context, "Check your internet");
				}

			}
		});

		// The search tab is shown first. displayTab hides the other two panels.
		displayTab(R.id.textview_search);
		btn_search.requestFocus();
		textView_search.requestFocus();
		textView_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayTab(R.id.textview_search);

			}
		});
		textView_favorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayTab(R.id.textview_favorite);
			}
		});
		textView_now.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayTab(R.id.textview_now);
			}
		});
		// This loader draws the artwork in the favorites and playlist rows. SearchAdapter creates
		// its own.
		imageloader = new ImageLoader(context);
		arrayListFavorite = new ArrayList<SubCategoryItem>();

		loader = new ImageLoader(context);
		favoriteAdapter = new FavoriteAdapter();
		generalSP = getSharedPreferences("pref", Context.MODE_PRIVATE);
		editor = generalSP.edit();

		listView_favorite = (ListView) findViewById(R.id.list_favorite);

		// A tap clears the open flag on every favorite and sets it on the tapped one, so at most
		// one row shows its action bar.
		listView_favorite.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				for (int i = 0; i < arrayListFavorite.size(); i++) {
					arrayListFavorite.get(i).setOpenMenu(false);
				}
				arrayListFavorite.get(position).setOpenMenu(true);
				favoriteAdapter.notifyDataSetChanged();

			}
		});
		// A long press asks for confirmation before it removes the favorite.
		listView_favorite.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				deleteFromFavorites(position);
				return true;
			}
		});
		// now playing
		listView_now = (ListView) findViewById(R.id.list_now);

		// The playlist starts empty and is replaced when PlaylistLoading finishes.
		arrayPlayList = new ArrayList<SubCategoryItem>();
		playListAdapter = new PlayListAdapter();
		// Same single-open-row rule as the favorites list.
		listView_now.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < arrayPlayList.size(); i++) {
					arrayPlayList.get(i).setOpenMenu(false);
				}
				arrayPlayList.get(position).setOpenMenu(true);
				playListAdapter.notifyDataSetChanged();

			}
		});
		// A long press opens the add-to-favorites/remove/remove-all menu for that row.
		listView_now.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				longPressDialogPlaylist(position);
				return true;
			}
		});
		// Only the keyboard's search action is consumed. Returning false for other actions leaves
		// their default handling in place.
		editText_Search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (Utility.hasConnection(context)) {
								performSearch();
							} else {
								Conts.showToast(context, "Check your internet");
							}

							handled = true;
						}
						return handled;
					}
				});

		// Both lists are stored on the device, so they load with or without a connection.
		new FavoriteLoading().execute();
		new PlaylistLoading().execute();

		// Call state changes pause playback. onDestroy stops this listening with LISTEN_NONE.
		mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

	}

	/**
	 * Blank or whitespace-only input is ignored and the previous results stay. The check trims the
	 * text but the encoded text is not trimmed, so leading or trailing spaces end up in the query
	 * as %20.
	 */
	public void performSearch() {
		if (!editText_Search.getText().toString().trim().equalsIgnoreCase("")) {
			searchUrl = Conts.SEARCH_URL
					+ Uri.encode(editText_Search.getText().toString()) + "&client_id="
					+ Conts.CLIENT_ID + "&limit=50";
			// The words are encoded whole, spaces as %20.
			searchUrl = searchUrl.replace(" ", "%20");
			new AsyncFirstTime().execute();
		}
	}

	/**
	 * Does nothing when no view has focus, because there is no window token to hide the keyboard
	 * from.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		if (activity.getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * One MediaPlayer is created here and reused for every song. playNext and playNow reset it
	 * before MyPlayer gives it a new source.
	 */
	private void initView() {
		// get the all buttons reference
		buttonPlayPause = (ImageView) findViewById(R.id.ButtonTestPlayPause);
		buttonPlayPause.setOnClickListener(this);
		textView_songname = (TextView) findViewById(R.id.textView_songname);
		// The marquee only scrolls while the TextView is selected, so long titles need this flag.
		textView_songname.setSelected(true);
		textView_songname.setEllipsize(TruncateAt.MARQUEE);
		textView_currentDuration = (TextView) findViewById(R.id.textView_currentDuration);
		textView_totalduration = (TextView) findViewById(R.id.textView_totalDuration);
		image_next = (ImageView) findViewById(R.id.imageView_next);
		image_previous = (ImageView) findViewById(R.id.imageView_previous);

		progressbar = (ProgressBar) findViewById(R.id.progressBar1);
		progressbar_loading = (ProgressBar) findViewById(R.id.progressBar2);
		seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay);
		seekBarProgress.setMax(99); // It means 100% .0-99
		// Seeking is done in onTouch, not through a SeekBar change listener.
		seekBarProgress.setOnTouchListener(this);

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);

		// Moves forward only when a next song exists. Example: with 3 songs and songIndex 2 a tap
		// does nothing.
		image_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (arrayPlayList.size() > 0) {
					if (songIndex < (arrayPlayList.size() - 1)) {
						songIndex++;
						playNext(songIndex);
					}

				}

			}
		});
		// Moves back only while songIndex is above 0, so on the first song a tap does nothing.
		image_previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (arrayPlayList.size() > 0) {
					if (songIndex > 0) {
						songIndex--;
						playNext(songIndex);
					}

				}

			}
		});

	}

	/**
	 * Greys all three labels and hides all three panels, then highlights one label and shows its
	 * panel. An id that matches no case leaves every panel hidden.
	 */
	public void displayTab(int id) {
		textView_search.setTextColor(Color.parseColor("#323131"));
		textView_favorite.setTextColor(Color.parseColor("#323131"));
		textView_now.setTextColor(Color.parseColor("#323131"));

		linear_search.setVisibility(View.GONE);
		linear_favorite.setVisibility(View.GONE);
		linear_now.setVisibility(View.GONE);
		switch (id) {
		case R.id.textview_search:
			textView_search.setTextColor(Color.parseColor("#a9060b"));
			linear_search.setVisibility(View.VISIBLE);
			break;
		case R.id.textview_favorite:
			textView_favorite.setTextColor(Color.parseColor("#a9060b"));
			linear_favorite.setVisibility(View.VISIBLE);
			break;
		case R.id.textview_now:
			textView_now.setTextColor(Color.parseColor("#a9060b"));
			linear_now.setVisibility(View.VISIBLE);

			break;

		default:

			break;
		}
	}

	/**
	 * Unlike playNext, this does not reset the player. setDataSource fails on a player that
	 * already holds a source, MyPlayer catches that, and its onPostExecute then only switches
	 * between start and pause, which is what makes the button a play/pause toggle.
	 */
	public void playSong(int index) {
		songExcecute(index);
	}

	/**
	 * The reset returns the player to the idle state so it accepts a new source. Without a
	 * connection the player is left reset and nothing starts.
	 */
	public void playNext(int index) {
		try {
			mediaPlayer.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (Utility.hasConnection(context)) {
			songExcecute(index);
		} else {
			Conts.showToast(context, "Check your internet");
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.SeekBarTestPlay) {
			/** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
			if (mediaPlayer.isPlaying()) {
				SeekBar sb = (SeekBar) v;
				int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100)
						* sb.getProgress();
				mediaPlayer.seekTo(playPositionInMillisecconds);
			}
		}
		return false;
	}

	/**
	 * MediaPlayer onCompletion event handler. Method which calls then song
	 * playing is complete
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// On the last song the icon goes back to play and nothing further starts. Otherwise the
		// next song loads through playNext.
		buttonPlayPause.setImageResource(R.drawable.play);
		if (arrayPlayList.size() > 0) {
			if (songIndex < (arrayPlayList.size() - 1)) {
				songIndex++;
				playNext(songIndex);
			}

		}

	}

	/** Method which updates the SeekBar secondary progress by current song loading from URL position*/
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The 0–100 buffering percentage goes straight onto the bar's 0–99 range as the secondary
		// progress.
		seekBarProgress.setSecondaryProgress(percent);
	}

	/**
	 * Method which updates the SeekBar primary progress by current song playing
	 * position
	 */
	private void primarySeekBarProgressUpdater() {
		try {
			// percentage of "was playing"/"song length"
			seekBarProgress.setProgress((int) (((float) mediaPlayer
					.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
			textView_currentDuration.setText(""
					+ convertDuration(mediaPlayer.getCurrentPosition()));
			if (mediaPlayer.isPlaying()) {
				Runnable nextUpdate = new Runnable() {
					@Override
					public void run() {
						primarySeekBarProgressUpdater();
					}
				};
				handler.postDelayed(nextUpdate, 1000);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ButtonTestPlayPause) {
			/** ImageButton onClick event handler. Method which start/pause mediaplayer playing */
			if (arrayPlayList.size() > 0) {
				playSong(songIndex);
			}

		}
	}

	ShareActionProvider mShareActionProvider;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);

		// Retrieve the share menu item
		MenuItem item = menu.findItem(R.id.menu_item_share);

		// Now get the ShareActionProvider from the item
		mShareActionProvider = (ShareActionProvider) item.getActionProvider();

		// Create a share intent
		String playStoreLink = Conts.APP_LINK;
		// The same share text and subject are built again for the "tell friends" menu item, which
		// starts the share sheet directly.
		String yourShareText = "Install this app " + playStoreLink;

		Intent shareIntent = ShareCompat.IntentBuilder.from(this)
				.setType("text/plain").setText(yourShareText)
				.setSubject("Mp3 Search Pro").getIntent();

		// Attach share event to the menu item provider
		mShareActionProvider.setShareIntent(shareIntent);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_gotoOffline:
			Intent i = new Intent(this, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();

			break;
		case R.id.feedback:
			sendmail("feedback");
			break;
		case R.id.suggestion:
			sendmail("suggestion");
			break;
		case R.id.tell_friends:
			String playStoreLink = Conts.APP_LINK;
			String yourShareText = "Install this app " + playStoreLink;

			Intent shareIntent = ShareCompat.IntentBuilder.from(this)
					.setType("text/plain").setText(yourShareText)
					.setSubject("Mp3 Search Pro").getIntent();
			startActivity(shareIntent);

			break;
		case R.id.help:

			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * ACTION_SENDTO with a mailto address limits the chooser to mail apps. The subject reads
	 * APP_NAME, then " : ", then the type, for example "feedback".
	 */
	public void sendmail(String type) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "support@feedback.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, Conts.APP_NAME + " : "
				+ type);
		startActivity(Intent.createChooser(emailIntent, "Send email..."));
	}

	/**
	 * A tap opens a row's action bar, as in the other two lists. A long press on a search result
	 * goes to addToFavorites.
	 */
	private void setListeners() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				for (int i = 0; i < songList.size(); i++) {
					songList.get(i).setOpenMenu(false);
				}
				songList.get(position).setOpenMenu(true);
				searchAdapter.notifyDataSetChanged();

			}
		});
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				addToFavorites(position);
				return true;
			}
		});

	}

	/**
	 * The client id is added as the first query parameter of the stream address. The file goes to
	 * Download/MP3 in public external storage, named after the title plus ".mp3". Any failure is
	 * swallowed, and the caller shows its "download start" toast either way.
	 */
	public void startDownload(SubCategoryItem item) {
		String fullurl = item.getStream_url() + "?client_id=" + Conts.CLIENT_ID;
		try {
			DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(fullurl);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setTitle(item.getTitle());
			request.setDestinationInExternalPublicDir("/Download/MP3/",
					item.getTitle() + ".mp3");
			downloadmanager.enqueue(request);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the stored favorites, skips the item if an entry with the same id exists (compared
	 * case-insensitively), then writes the whole list back. With nothing stored yet, the new list
	 * holds only this item. setFavorite(true) changes the object inside songList, so the search
	 * row's star turns on when the adapter redraws. FavoriteLoading then reloads the favorites tab
	 * from storage.
	 */
	public void addToFavorites(final int position) {
		AlertDialog.Builder builder = Utility.getAlertDialog(context);
		builder.setTitle("Add to Favorites");
		builder.setMessage("Are you sure, you want to add this item to Favorites ?");
		builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SubCategoryItem itm = songList.get(position);
				ArrayList<SubCategoryItem> favorites = new ArrayList<SubCategoryItem>();
				if (getfavorites(sp_id) == null) {
					itm.setFavorite(true);
					favorites.add(itm);

				} else {
					favorites = Utility.getFavoritesFromJSON(getfavorites(sp_id));
					boolean found = false;
					for (SubCategoryItem favorite : favorites) {
						if (favorite.getId().equalsIgnoreCase(itm.getId())) {
							found = true;

						}
					}
					if (!found) {
						itm.setFavorite(true);
						favorites.add(itm);
					}
				}
				storefavorites(sp_id,
						Utility.getJSONFromFavorites(favorites));

				searchAdapter.notifyDataSetChanged();
				new FavoriteLoading().execute();
				Conts.showToast(context, "added To Favorite");
			}
		});
		builder.setNegativeButton("Cancle",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	/**
	 * The same add-with-duplicate-check as addToFavorites, but the item comes from the playlist.
	 * Afterwards the search list is redrawn and the favorites tab is reloaded.
	 */
	public void addToFavoritesFromPlaylist(final int position) {
		AlertDialog.Builder builder = Utility.getAlertDialog(context);
		builder.setTitle("Add to Favorites");
		builder.setMessage("Are you sure, you want to add this item to Favorites ?");
		builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SubCategoryItem itm = arrayPlayList.get(position);
				ArrayList<SubCategoryItem> favorites = new ArrayList<SubCategoryItem>();
				if (getfavorites(sp_id) == null) {
					itm.setFavorite(true);
					favorites.add(itm);

				} else {
					favorites = Utility.getFavoritesFromJSON(getfavorites(sp_id));
					boolean found = false;
					for (SubCategoryItem favorite : favorites) {
						if (favorite.getId().equalsIgnoreCase(itm.getId())) {
							found = true;

						}
					}
					if (!found) {
						itm.setFavorite(true);
						favorites.add(itm);
					}
				}
				storefavorites(sp_id,
						Utility.getJSONFromFavorites(favorites));

				searchAdapter.notifyDataSetChanged();
				new FavoriteLoading().execute();
				Conts.showToast(context, "added To Favorite");
			}
		});
		builder.setNegativeButton("Cancle",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	/**
	 * Clears the results first, so a null answer leaves an empty list. The body may be a plain
	 * array or an object with a "collection" array. If neither parses, jsonArray stays null and
	 * the loop throws, which AsyncFirstTime catches. A missing field in any element throws
	 * JSONException and ends the loop, keeping the items read before it. isFavorites rereads and
	 * reparses the stored favorites for each item, so 50 results mean 50 parses.
	 */
	public void setSearchResultListData(String Result) {
		songList.clear();
		if (Result != null) {
			String id;
			String title;
			boolean streamable;
			int original_content_size;
			int duration;
			String stream_url;
			String artwork_url;
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(Result);
			} catch (JSONException e) {
				try {
					JSONObject jsonObj = new JSONObject(Result);
					jsonArray = jsonObj.getJSONArray("collection");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jObject = jsonArray.getJSONObject(i);

					id = jObject.getString("id");
					title = jObject.getString("title");
					streamable = jObject.getBoolean("streamable");
					original_content_size = jObject
							.getInt("original_content_size");
					duration = jObject.getInt("duration");
					stream_url = jObject.getString("stream_url");
					artwork_url = jObject.getString("artwork_url");

					SubCategoryItem item = new SubCategoryItem();
					item.setId(id);
					item.setTitle(title);
					item.setStreamable(streamable);
					item.setOriginal_content_size(original_content_size);
					item.setDuration(duration);
					item.setStream_url(stream_url);
					item.setArtwork_url(artwork_url);
					item.setFavorite(isFavorites(id));
					songList.add(item);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Draws the search rows from the list it was given, which is songList itself. getItem returns
	 * the title and getItemId returns the item's hashCode.
	 */
	public class SearchAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<SubCategoryItem> tracks;
		LayoutInflater inflater;
		ImageLoader imageloader;
		private int layoutId;

		public SearchAdapter(Context ctx,
				ArrayList<SubCategoryItem> tracks, int resource) {
			this.tracks = tracks;
			this.context = ctx;
			this.layoutId = resource;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageloader = new ImageLoader(context);
		}

		public void addAll(ArrayList<SubCategoryItem> tracks) {
			this.tracks.addAll(tracks);
		}

		@Override
		public int getCount() {
			return tracks.size();
		}

		@Override
		public String getItem(int position) {
			return tracks.get(position).getTitle();
		}

		@Override
		public long getItemId(int position) {
			return tracks.get(position).hashCode();
		}

		/**
		 * Rows are recycled through the ViewHolder. Every listener is set again on each bind,
		 * because a recycled view can now stand for another position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				vi = inflater.inflate(R.layout.list_row, null);

				holder.imageView = (ImageView) vi.findViewById(R.id.list_image);
				holder.imageViewFav = (ImageView) vi
						.findViewById(R.id.favorite);

				holder.textview_title = (TextView) vi.findViewById(R.id.title);
				holder.textview_time = (TextView) vi
						.findViewById(R.id.textView_time);
				holder.textview_size = (TextView) vi
						.findViewById(R.id.textView_size);
				holder.linear_bottom = (LinearLayout) vi
						.findViewById(R.id.linear_bottom);

				holder.textView_play = (TextView) vi
						.findViewById(R.id.textView_play);
				holder.textView_addtoqueue = (TextView) vi
						.findViewById(R.id.textView_addtoqueue);
				holder.textView_download = (TextView) vi
						.findViewById(R.id.textView_download);

				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			// The title uses the typeface loaded in init. The artwork is loaded from the item's
			// URL by the adapter's own ImageLoader.
			holder.textview_title.setText(tracks.get(position)
					.getTitle());
			holder.textview_title.setTypeface(typeface1);
			imageloader.DisplayImage(tracks.get(position)
					.getArtwork_url(), holder.imageView);

			// Only the row whose open flag the item click listener set shows the
			// play/queue/download bar.
			if (tracks.get(position).isOpenMenu()) {
				holder.linear_bottom.setVisibility(View.VISIBLE);
			} else {
				holder.linear_bottom.setVisibility(View.GONE);
			}
			holder.textView_play.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playNow(tracks.get(position));
				}
			});
			holder.textView_addtoqueue.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// After the item is queued, the now-playing list is redrawn.
					addToQueue(tracks.get(position));
					playListAdapter.notifyDataSetChanged();
				}
			});
			holder.textView_download.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = Utility
							.getAlertDialog(context);
					builder.setTitle("Download");
					builder.setMessage("Are you sure, you want to Download this audio ?");
					builder.setPositiveButton(
							"Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									startDownload(tracks.get(position));
									Conts.showToast(context,
											"Download start soon..check your downloads");
								}
							});
					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
			});
			// Example: 245,000 ms gives 0 hours, 4 minutes (4 − 0 × 60) and 245 − 240 = 5 seconds,
			// shown as 00:04:05.
			long millis = tracks.get(position).getDuration();
			String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS
					.toHours(millis), TimeUnit.MILLISECONDS
					.toMinutes(millis)
					- TimeUnit.HOURS
							.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),

			TimeUnit.MILLISECONDS.toSeconds(millis)
					- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
							.toMinutes(millis)));
			holder.textview_time.setText(hms);

			// SI units are used. Example: 3,500,000 bytes shows as "3.5 MB".
			holder.textview_size.setText(humanReadableByteCount(
					tracks.get(position).getOriginal_content_size(),
					true));
			if (tracks.get(position).isFavorite()) {
				holder.imageViewFav
						.setBackgroundResource(R.drawable.icon_favorites_on);
			} else {
				holder.imageViewFav
						.setBackgroundResource(R.drawable.icon_favorites_off);
			}
			// The star always goes to addToFavorites, even when it is already on, and that method
			// skips duplicates.
			holder.imageViewFav.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addToFavorites(position);
				}
			});
			return vi;
		}

		class ViewHolder {
			TextView textview_title;
			TextView textView_addtoqueue, textView_download, textView_play;
			ImageView imageView, imageViewFav;
			TextView textview_time, textview_size;
			LinearLayout linear_bottom;

		}
	}

	@Override
	public void onBackPressed() {
		showRateUsDialog();
	}

	/**
	 * Replaces arrayListFavorite with the stored list, read in the background and put in place on
	 * the UI thread. On any exception the previous list stays. A
	 * missing value (null from getfavorites) is passed straight to the parser.
	 */
	public class FavoriteLoading extends AsyncTask<Void, Void, ArrayList<SubCategoryItem>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar_loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<SubCategoryItem> doInBackground(Void... params) {
			try {

				return Utility.getFavoritesFromJSON(getfavorites(sp_id));

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<SubCategoryItem> result) {
			super.onPostExecute(result);
			progressbar_loading.setVisibility(View.GONE);
			if (result != null) {
				arrayListFavorite = result;
			}
			// Setting the adapter again redraws the list from whatever arrayListFavorite holds
			// now, including the old list when the load failed.
			listView_favorite.setAdapter(favoriteAdapter);

		}
	}

	/**
	 * Draws the favorites rows. getItem and getItemId both return the position.
	 */
	class FavoriteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrayListFavorite.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_row, parent, false);
				holder = new ViewHolder();

				holder.text = (TextView) convertView.findViewById(R.id.title);
				holder.textview_time = (TextView) convertView
						.findViewById(R.id.textView_time);
				holder.textview_size = (TextView) convertView
						.findViewById(R.id.textView_size);

				holder.image = (ImageView) convertView
						.findViewById(R.id.list_image);
				holder.imageFav = (ImageView) convertView
						.findViewById(R.id.favorite);

				holder.linear_bottom = (LinearLayout) convertView
						.findViewById(R.id.linear_bottom);
				holder.textView_play = (TextView) convertView
						.findViewById(R.id.textView_play);
				holder.textView_addtoqueue = (TextView) convertView
						.findViewById(R.id.textView_addtoqueue);
				holder.textView_download = (TextView) convertView
						.findViewById(R.id.textView_download);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(arrayListFavorite.get(position).getTitle());

			long millis = arrayListFavorite.get(position).getDuration();
			String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS
					.toHours(millis), TimeUnit.MILLISECONDS
					.toMinutes(millis)
					- TimeUnit.HOURS
							.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),

			TimeUnit.MILLISECONDS.toSeconds(millis)
					- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
							.toMinutes(millis)));
			holder.textview_time.setText(hms);

			holder.textview_size.setText(humanReadableByteCount(
					arrayListFavorite.get(position).getOriginal_content_size(),
					true));
			imageloader.DisplayImage(arrayListFavorite.get(position)
					.getArtwork_url(), holder.image);
			// Every row here is a favorite, so the star is always on and a tap asks to remove the
			// item.
			holder.imageFav
					.setBackgroundResource(R.drawable.icon_favorites_on);
			holder.imageFav.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteFromFavorites(position);
				}
			});

			if (arrayListFavorite.get(position).isOpenMenu()) {
				holder.linear_bottom.setVisibility(View.VISIBLE);
			} else {
				holder.linear_bottom.setVisibility(View.GONE);
			}
			holder.textView_play.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playNow(arrayListFavorite.get(position));
				}
			});
			// Queueing from favorites goes through the same duplicate check as from search.
			holder.textView_addtoqueue.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addToQueue(arrayListFavorite.get(position));
					playListAdapter.notifyDataSetChanged();
				}
			});
			holder.textView_download.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = Utility
							.getAlertDialog(context);
					builder.setTitle("Download");
					builder.setMessage("Are you sure, you want to Download this audio ?");
					builder.setPositiveButton(
							"Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									startDownload(arrayListFavorite
											.get(position));
									Conts.showToast(context,
											"Download start soon..check your downloads");
								}
							});
					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
			});

			return convertView;
		}

		private class ViewHolder {
			public TextView text;
			public TextView textview_time;
			public TextView textview_size;
			TextView textView_addtoqueue, textView_download, textView_play;

			public ImageView image;
			public ImageView imageFav;
			LinearLayout linear_bottom;

		}
	}

	/**
	 * Fetches searchUrl as it stands when doInBackground runs and hands the body to
	 * setSearchResultListData on the UI thread.
	 */
	private class AsyncFirstTime extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar_loading.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				// The words were encoded when the address was made; this only turns spaces
				// into %20.
				searchUrl = searchUrl.replace(" ", "%20");
				// Returns null on any failure, and onPostExecute then shows an empty result list.
				return getStringFromUrl(searchUrl);
			} catch (Exception e) {

			}
			return null;
		}

		/**
		 * The answer replaces the list the search rows show here, on the UI thread.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressbar_loading.setVisibility(View.GONE);
			// Hides the keyboard left open by typing a search.
			hideSoftKeyboard(TabHostActivity.this);
			try {
				setSearchResultListData(result);
			} catch (Exception e) {

			}
			// Setting the adapter again redraws the list from the refilled songList and scrolls
			// back to the top.
			listView.setAdapter(searchAdapter);

		}
	}

	/**
	 * Blocking GET, so it has to run off the UI thread, as AsyncFirstTime does. It allows 9
	 * seconds to connect and 5 seconds between reads. The body is returned for any status code,
	 * with "\n" after each line. An invalid URI, a timeout or any other exception gives null.
	 */
	public static String getStringFromUrl(String url) {

		Log.e("TAG", "JSON URL" + url);
		String resString = null;
		try {

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 9000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpGet httpget = new HttpGet(new URI(url));
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();

			InputStream is = entity.getContent();
			// The search server answers JSON, which is UTF-8.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			resString = sb.toString();
			is.close();
		} catch (Exception e) {
			resString = null;
		}
		return resString;
	}

	// format a byte count as a human-readable size
	public String humanReadableByteCount(long bytes, boolean si) {
		String s = "";
		try {
			int unit = si ? 1000 : 1024;

			if (bytes < unit)
				s = bytes + " B";

			else {
				int exp = (int) (Math.log(bytes) / Math.log(unit));
				String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)
						+ (si ? "" : "i");
				s = String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
			}
		} catch (Exception e) {
		}
		return s;

	}

	/**
	 * Returns null when nothing has been stored yet. Callers treat that as "no favorites".
	 */
	public String getfavorites(String key) {
		SharedPreferences prefs = getSharedPreferences("favorites",
				Context.MODE_PRIVATE);
		String restoredText = prefs.getString(key, null);
		return restoredText;
	}

	/**
	 * Kept in a separate "playlist" preference file. It returns null before the first store.
	 */
	public String getPlaylist(String key) {
		SharedPreferences prefs = getSharedPreferences("playlist",
				Context.MODE_PRIVATE);
		String restoredText = prefs.getString(key, null);
		return restoredText;
	}

	/**
	 * commit writes synchronously, so a reload started right after reads the new value.
	 */
	public void storefavorites(String key, String values) {
		SharedPreferences prefs = getSharedPreferences("favorites",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, values);
		editor.commit();
	}

	public void storePlayList(String key, String values) {
		SharedPreferences prefs = getSharedPreferences("playlist",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, values);
		editor.commit();
	}

	/**
	 * Rereads and reparses the stored list on every call and compares ids case-insensitively. It
	 * returns false when nothing is stored.
	 */
	public boolean isFavorites(String id) {
		if (getfavorites(sp_id) != null) {
			ArrayList<SubCategoryItem> check = Utility
					.getFavoritesFromJSON(getfavorites(sp_id));
			for (int i = 0; i < check.size(); i++) {
				SubCategoryItem favorite = check.get(i);
				if (favorite.getId().equalsIgnoreCase(id)) {

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Shows a push message's "message" extra as a toast while holding a wake lock, so the device
	 * wakes to show it.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Showing received message
			Toast.makeText(getApplicationContext(), "New Message: " + newMessage,
					Toast.LENGTH_LONG).show();

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	/**
	 * Registers the message receiver before registration, so messages delivered during it can be
	 * shown. With no registration id the device registers with GCM. With an id, the id is kept in
	 * GCMIntentService.REGISTRATION_KEY and, if the server does not have it yet, sent in a
	 * background task. That step is skipped when the key still equals the literal
	 * "registrationKey".
	 */
	public void registration(String email, String deviceid) {
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.androidhive.pushnotifications.DISPLAY_MESSAGE"));

		// Get GCM registration id
		final String regId = GCMRegistrar.getRegistrationId(this);
		// Check if regid already presents
		if (regId.equals("")) {
			// Registration is not present, register now with GCM
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM
			GCMIntentService.REGISTRATION_KEY = regId;
			if (!GCMRegistrar.isRegisteredOnServer(this)) {
				// Try to register again, but not in the UI thread.
				// It's also necessary to cancel the thread onDestroy(),
				// hence the use of AsyncTask instead of a raw thread.
				final Context context = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {

						if (!GCMIntentService.REGISTRATION_KEY
								.equalsIgnoreCase("registrationKey")) {
							// Register on our server
							ServerUtilities.register(context,
									GCMIntentService.REGISTRATION_KEY, email,
									deviceid);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the field tells onDestroy there is no running task to cancel.
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Call listening stops first, so a call state change cannot reach the player once it has
		// been released.
		try {
			if (mgr != null) {
				mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}
		} catch (Exception e) {
		}

		if (mediaPlayer != null) {
			handler = null;
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		// unregisterReceiver throws if the receiver was never registered. The try keeps that from
		// skipping super.onDestroy.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	/**
	 * Asks before closing, and finishes the activity only on "Yes".
	 */
	public void exitDialog() {
		AlertDialog.Builder builder = Utility.getAlertDialog(context);
		builder.setTitle("Exit");
		builder.setMessage("Exit App ?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds. Seconds are padded to two digits,
	 * minutes are not, and hours appear only when above zero. Example: 245,000 gives "4:05", and
	 * 3,725,000 gives "1:2:05".
	 */
	public String convertDuration(long duration) {
		String out = null;
		long hours = 0;
		try {
			hours = (duration / 3600000);
		} catch (Exception e) {
			e.printStackTrace();
			return out;
		}
		long remaining_minutes = (duration - (hours * 3600000)) / 60000;
		String minutes = String.valueOf(remaining_minutes);
		if (minutes.equals(0)) {
			minutes = "00";
		}
		long remaining_seconds = (duration - (hours * 3600000)
				- (remaining_minutes * 60000)) / 1000;
		String seconds = String.valueOf(remaining_seconds);

		if (seconds.length() < 2) {
			seconds = "0" + seconds;
		}

		if (hours > 0) {
			out = hours + ":" + minutes + ":" + seconds;
		} else {
			out = minutes + ":" + seconds;
		}

		return out;

	}

	/**
	 * Removes by the position captured when the dialog opened, then rewrites the stored favorites
	 * from the in-memory list.
	 */
	public void deleteFromFavorites(final int position) {
		AlertDialog.Builder builder = Utility.getAlertDialog(context);
		builder.setTitle("Delete from Favorites");
		builder.setMessage("Are you sure, you want to delete this item to Favorites ?");
		builder.setPositiveButton("Remove",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						arrayListFavorite.remove(position);
						Conts.showToast(context, "Removed from Favorite");
						storefavorites(
								sp_id,
								Utility.getJSONFromFavorites(arrayListFavorite));
						favoriteAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton("Cancle",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	/**
	 * Removes the row by position and stores the shortened playlist at once, so the stored order
	 * keeps matching arrayPlayList.
	 */
	public void deleteFromPlaylist(final int position) {
		AlertDialog.Builder builder = Utility.getAlertDialog(context);
		builder.setTitle("Remove from Playlist");
		builder.setMessage("Are you sure, you want to remove from playlist ?");
		builder.setPositiveButton("Remove",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						arrayPlayList.remove(position);
						Conts.showToast(context, "Removed from Playlist");
						storePlayList(playlist_id,
								Utility.getJSONFromPlaylist(arrayPlayList));
						playListAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton("Cancle",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		hideSoftKeyboard(this);
		if (Utility.hasConnection(context)) {
			new FavoriteLoading().execute();
		}
	}

	/*
	 * Start Playlist implementation
	 */
	class PlayListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrayPlayList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the list_row_playing layout. Here the star removes the song from the playlist, and
		 * the row being loaded or played is painted green and blinks.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_row_playing, parent, false);
				holder = new ViewHolder();

				holder.text = (TextView) convertView.findViewById(R.id.title);
				holder.textview_time = (TextView) convertView
						.findViewById(R.id.textView_time);
				holder.textview_size = (TextView) convertView
						.findViewById(R.id.textView_size);

				holder.image = (ImageView) convertView
						.findViewById(R.id.list_image);
				holder.imageFav = (ImageView) convertView
						.findViewById(R.id.favorite);

				holder.linear_bottom = (LinearLayout) convertView
						.findViewById(R.id.linear_bottom);
				holder.textView_play = (TextView) convertView
						.findViewById(R.id.textView_play);
				holder.textView_download = (TextView) convertView
						.findViewById(R.id.textView_download);
				holder.relative_rowitem = (RelativeLayout) convertView
						.findViewById(R.id.relative_listrow_playing);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(arrayPlayList.get(position).getTitle());

			long millis = arrayPlayList.get(position).getDuration();
			String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS
					.toHours(millis), TimeUnit.MILLISECONDS
					.toMinutes(millis)
					- TimeUnit.HOURS
							.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),

			TimeUnit.MILLISECONDS.toSeconds(millis)
					- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
							.toMinutes(millis)));
			holder.textview_time.setText(hms);

			holder.textview_size.setText(humanReadableByteCount(arrayPlayList.get(
					position).getOriginal_content_size(), true));
			imageloader.DisplayImage(
					arrayPlayList.get(position).getArtwork_url(), holder.image);
			holder.imageFav.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteFromPlaylist(position);

				}
			});

			if (arrayPlayList.get(position).isOpenMenu()) {
				holder.linear_bottom.setVisibility(View.VISIBLE);
			} else {
				holder.linear_bottom.setVisibility(View.GONE);
			}
			holder.textView_play.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playNow(arrayPlayList.get(position));
				}
			});
			holder.textView_download.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = Utility
							.getAlertDialog(context);
					builder.setTitle("Download");
					builder.setMessage("Are you sure, you want to Download this audio ?");
					builder.setPositiveButton(
							"Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									startDownload(arrayPlayList.get(position));
									Conts.showToast(context,
											"Download start soon..check your downloads");
								}
							});
					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
			});
			// setSelectSong leaves exactly one row with the selected flag, the one MyPlayer is
			// loading.
			if (arrayPlayList.get(position).isSelected()) {
				holder.relative_rowitem.setBackgroundColor(Color
						.parseColor("#80FF00"));
				holder.relative_rowitem.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.blink));
			} else {
				holder.relative_rowitem.setBackgroundColor(Color
						.parseColor("#ffffff"));
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView text;
			public TextView textview_time;
			public TextView textview_size;
			TextView textView_download, textView_play;

			public ImageView image;
			public ImageView imageFav;
			LinearLayout linear_bottom;
			RelativeLayout relative_rowitem;

		}
	}

	/**
	 * Mirrors FavoriteLoading for the playlist. The result replaces arrayPlayList only when
	 * parsing succeeds, otherwise the current list is kept.
	 */
	public class PlaylistLoading extends AsyncTask<Void, Void, ArrayList<SubCategoryItem>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar_loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<SubCategoryItem> doInBackground(Void... params) {
			try {

				return Utility.getPlayListFromJSON(getPlaylist(playlist_id));

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<SubCategoryItem> result) {
			super.onPostExecute(result);
			progressbar_loading.setVisibility(View.GONE);
			if (result != null) {
				arrayPlayList = result;
			}
			Log.d("TAG", "playlist size " + arrayPlayList.size());
			listView_now.setAdapter(playListAdapter);

		}
	}

	/**
	 * Plays an item right away. With nothing stored yet, the item is put first, stored and played
	 * at index 0. Otherwise the stored copy is searched by id. If found, that index is played in
	 * arrayPlayList, which matches because every change to the list is stored at once. If not
	 * found, the item is put first. Example: stored [A, B, C] with B gives songExcecute(1). A new
	 * D gives [D, A, B, C] and plays index 0.
	 */
	public void playNow(SubCategoryItem item) {
		// Clears the item's open flag, so its action bar is closed the next time its row is drawn.
		item.setOpenMenu(false);
		ArrayList<SubCategoryItem> playlist = new ArrayList<SubCategoryItem>();
		if (getPlaylist(playlist_id) == null) {
			arrayPlayList.add(0, item);
			storePlayList(playlist_id,
					Utility.getJSONFromPlaylist(arrayPlayList));
			playListAdapter.notifyDataSetChanged();
			try {
				mediaPlayer.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
			songExcecute(0);

		} else {
			playlist = Utility.getPlayListFromJSON(getPlaylist(playlist_id));
			boolean found = false;
			for (int i = 0; i < playlist.size(); i++) {
				SubCategoryItem queued = playlist.get(i);
				if (queued.getId().equalsIgnoreCase(item.getId())) {
					found = true;
					try {
						mediaPlayer.reset();
					} catch (Exception e) {
						e.printStackTrace();
					}
					songExcecute(i);
					break;

				}
			}
			if (!found) {
				arrayPlayList.add(0, item);
				storePlayList(playlist_id,
						Utility.getJSONFromPlaylist(arrayPlayList));
				playListAdapter.notifyDataSetChanged();
				try {
					mediaPlayer.reset();
				} catch (Exception e) {
					e.printStackTrace();
				}
				songExcecute(0);
			}
		}

	}

	/**
	 * Menu indexes follow the items array: 0 adds to favorites, 1 removes this row, 2 empties the
	 * playlist. Both removals store the list at once.
	 */
	public void longPressDialogPlaylist(final int position) {
		final CharSequence[] items = { "Add To Favorite", "Remove",
				"Remove All" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Make your selection");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
				if (item == 0) {
					addToFavoritesFromPlaylist(position);
				} else if (item == 1) {
					arrayPlayList.remove(position);
					storePlayList(playlist_id,
							Utility.getJSONFromPlaylist(arrayPlayList));
					playListAdapter.notifyDataSetChanged();
				} else if (item == 2) {
					arrayPlayList.clear();
					storePlayList(playlist_id,
							Utility.getJSONFromPlaylist(arrayPlayList));
					playListAdapter.notifyDataSetChanged();
				}

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Appends at the end, skipping ids already in the stored playlist. The list is stored in every
	 * case, and the toast appears only when something was added.
	 */
	public void addToQueue(SubCategoryItem item) {
		item.setOpenMenu(false);
		ArrayList<SubCategoryItem> playlist = new ArrayList<SubCategoryItem>();
		if (getPlaylist(playlist_id) == null) {
			arrayPlayList.add(item);
			Conts.showToast(context, "added to Playlist");

		} else {
			playlist = Utility.getPlayListFromJSON(getPlaylist(playlist_id));
			boolean found = false;
			for (int i = 0; i < playlist.size(); i++) {
				SubCategoryItem queued = playlist.get(i);
				if (queued.getId().equalsIgnoreCase(item.getId())) {
					found = true;

					break;

				}
			}
			if (!found) {
				arrayPlayList.add(item);
				Conts.showToast(context, "added to Playlist");
			}
		}
		storePlayList(playlist_id,
				Utility.getJSONFromPlaylist(arrayPlayList));
		playListAdapter.notifyDataSetChanged();
	}

	/**
	 * Records the index first, so next, previous and completion step from this song. A cancelled
	 * AsyncTask never reaches onPostExecute, so an older pending task cannot start or pause the
	 * player.
	 */
	public void songExcecute(int index) {
		songIndex = index;

		try {
			player.cancel(true);
		} catch (Exception e) {

		}
		try {
			player = new MyPlayer(index);
			player.execute(index + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears every selected flag and sets one. index must be a valid playlist position, or get
	 * throws.
	 */
	public void setSelectSong(int index) {
		for (int i = 0; i < arrayPlayList.size(); i++) {
			arrayPlayList.get(i).setSelected(false);
		}
		arrayPlayList.get(index).setSelected(true);
		playListAdapter.notifyDataSetChanged();
	}

	/**
	 * Loads one playlist song. onPreExecute swaps the play button for a spinner and highlights the
	 * row. doInBackground sets the source and prepares it, which blocks while buffering.
	 * onPostExecute starts or pauses the player and starts the progress updates.
	 */
	private class MyPlayer extends AsyncTask<String, Void, String> {
		int index;

		public MyPlayer(int index) {
			super();
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar.setVisibility(View.VISIBLE);
			buttonPlayPause.setVisibility(View.INVISIBLE);
			setSelectSong(index);

		}

		@Override
		protected String doInBackground(String... params) {
			// The index comes in again as a string. It is the same number the constructor stored.
			int index = Integer.parseInt(params[0]);
			String url = arrayPlayList.get(index).getStream_url();
			try {
				// Failures are only printed, and the title is still returned, so onPostExecute
				// runs in every case.
				mediaPlayer.setDataSource(url + "?client_id="
						+ Conts.CLIENT_ID);
				mediaPlayer.prepare(); // might take long! (for buffering,
										// etc)

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return arrayPlayList.get(index).getTitle();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			textView_songname.setText(result);

			progressbar.setVisibility(View.INVISIBLE);
			buttonPlayPause.setVisibility(View.VISIBLE);

			// Saved for the seek and progress math.
			mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
			// A player that is not playing is started, and one that is playing is paused. This is
			// how the play/pause button toggles.
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				buttonPlayPause.setImageResource(R.drawable.pause);

			} else {
				mediaPlayer.pause();
				buttonPlayPause.setImageResource(R.drawable.play);
			}
			textView_totalduration.setText("" + convertDuration(mediaPlayer.getDuration()));
			primarySeekBarProgressUpdater();
		}
	}

	// pause playback on ringing and off-hook call states
	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Only ringing and off-hook pause playback. Idle is ignored, so the song stays
			// paused after a call ends.
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				mediaPlayer.pause();
			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				mediaPlayer.pause();
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};

	/**
	 * The store app is opened through a market URI. If no app handles it, the catch opens the
	 * store's web page instead. "Later" closes the activity, while "Rate Us" leaves it open.
	 */
	private void showRateUsDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(this,
							android.R.style.Theme_Holo_Light_Dialog));
			builder.setTitle(getResources().getString(R.string.app_name));
			builder.setMessage("if you like our application than please take a moment to rate it");
			builder.setPositiveButton("Rate Us",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// getPackageName() from Context or Activity object
							String appPackageName = getPackageName();
							try {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ appPackageName)));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id="
												+ appPackageName)));
							}
						}
					});
			builder.setNegativeButton("Later",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
