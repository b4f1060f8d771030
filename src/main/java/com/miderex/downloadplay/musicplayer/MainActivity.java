/*
 * Lists every audio file the device's MediaStore reports, keeps a favorites list and a play queue
 * as JSON strings in SharedPreferences, and drives playback through a bound MusicService. Three
 * tabs (library, favorites, queue) share one screen, and displayTab shows one container at a time.
 * onStart binds and starts the service; on connection the activity hands it the static queue and
 * registers serviceHandler. The service answers each prepared track with a what 0 message, which
 * updates the title, duration, highlighted row and seek bar loop. Two AsyncTasks load the stored
 * lists, and every later edit rewrites the whole stored list from the in-memory one.
 */
package com.miderex.downloadplay.musicplayer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.miderex.downloadplay.Conts.Conts;
import com.miderex.downloadplay.R;
import com.miderex.downloadplay.Utility.Utility;
import com.miderex.downloadplay.Utility.Utilityoff;
import com.miderex.downloadplay.activity.SubCategoryItem;
import com.miderex.downloadplay.test.TabHostActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements OnTouchListener only for the seek bar; onTouch ignores touches on any other view.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements
		OnTouchListener {

	/**
	 * The play queue. onServiceConnected passes it to the service, and PlaylistLoading passes it
	 * again after replacing the reference, so the service and the queue tab work from the same
	 * reference.
	 */
	public static ArrayList<Song> arrayPlayList;
	private Context context;
	/**
	 * The service's player, received only in handleServiceMessage; it stays null until the first
	 * what 0 message, which is why playNow and the seek paths catch exceptions around it.
	 */
	MediaPlayer mediaPlayer;
	private Intent playIntent;
	private MusicService musicSrv;
	/**
	 * True from onServiceConnected until onServiceDisconnected; PlaylistLoading checks it before
	 * handing the service a new list.
	 */
	private boolean musicBound = false;

	SharedPreferences.Editor editor;

	private ImageView buttonPlayPause;
	ImageView btn_search, image_next, image_previous;
	ListView listView_now, listView_favorite;
	LinearLayout linear_search, linear_favorite, linear_now;
	SharedPreferences sp, generalSP;
	/**
	 * Keys inside the "favoritesOff" and "playlistOff" preference files; onCreate sets their final
	 * values before any read or write.
	 */
	String sp_id, playlist_id;
	private ProgressBar progressbar_loading;
	/**
	 * songList holds the whole library sorted by title; arrayListFavorite holds whatever
	 * FavoriteLoading last parsed from storage.
	 */
	ArrayList<Song> songList, arrayListFavorite;
	FavoriteAdapter favoriteAdapter;
	PlayListAdapter playListAdapter;
	SongAdapter songAdt;
	TextView textView_search, textView_favorite, textView_now;
	/**
	 * playbackPaused decides what the play/pause button does next: true means the next tap calls
	 * start(), false means pause().
	 */
	private boolean paused = false, playbackPaused = false;
	TextView textView_currentDuration, textView_totalduration,
			textView_songname;
	private SeekBar seekBarProgress;
	/**
	 * Length of the current track, used as the divisor when converting between the 0–99 seek bar
	 * scale and milliseconds.
	 */
	private int mediaFileLengthInMilliseconds;
	/**
	 * Posts the once-a-second seek bar refresh on the UI thread.
	 */
	private Handler handler = new Handler();
	private ListView songView;
	Typeface typeface1;
	int songIndex = 0;

	ShareActionProvider mShareActionProvider;
	TelephonyManager mgr;
	int lastSelectedButton;

	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// initView and every findViewById below depend on this layout, so it has to be set first.
		setContentView(R.layout.activity_tab_host_off);
		context = MainActivity.this;

		sp_id = "FavoritesListOff";

		actionBar = getActionBar();
		actionBar.setTitle("Mp3 Search");

		// Also wires the play/pause, next and previous buttons, which therefore exist before the
		// service has bound.
		initView();

		songView = (ListView) findViewById(R.id.el);
		listView_favorite = (ListView) findViewById(R.id.list_favorite);
		listView_now = (ListView) findViewById(R.id.list_now);
		arrayListFavorite = new ArrayList<Song>();
		progressbar_loading = (ProgressBar) findViewById(R.id.progressBar2);

		textView_search = (TextView) findViewById(R.id.textview_search);
		textView_favorite = (TextView) findViewById(R.id.textview_favorite);
		textView_now = (TextView) findViewById(R.id.textview_now);

		linear_search = (LinearLayout) findViewById(R.id.linear_search);
		linear_favorite = (LinearLayout) findViewById(R.id.linear_favorite);
		linear_now = (LinearLayout) findViewById(R.id.linear_now);

		sp_id = "FavoritesListOff1";
		playlist_id = "playlistOff1";

		// Both lists must exist before getSongList appends to songList and before any adapter
		// reads arrayPlayList.
		songList = new ArrayList<Song>();

		arrayPlayList = new ArrayList<Song>();
		getSongList();

		// String.compareTo is case-sensitive and compares code points, so "Zebra" sorts before
		// "apple" ('Z' is 90, 'a' is 97).
		Collections.sort(songList, new Comparator<Song>() {
			public int compare(Song a, Song b) {
				return a.getTitle().compareTo(b.getTitle());
			}
		});

		// The adapter keeps this same songList reference, so the sort above and later flag changes
		// show up after notifyDataSetChanged.
		songAdt = new SongAdapter(this, songList);
		songView.setAdapter(songAdt);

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
		// Both adapters are created here, before the loading tasks attach them and before any
		// addToQueue or delete calls notifyDataSetChanged on them.
		favoriteAdapter = new FavoriteAdapter();
		playListAdapter = new PlayListAdapter();

		// The library tab is shown first; the other two containers stay hidden until their labels
		// are tapped.
		displayTab(R.id.textview_search);

		setListeners();

		// Both lists get their adapters only in the loading tasks' onPostExecute. They are stored
		// on the device, so they load with or without a connection.
		new FavoriteLoading().execute();

		new PlaylistLoading().execute();
		
		// Closes the action row on every favorite, then opens it on the tapped one, so at most one
		// row shows its Play/Queue bar.
		listView_favorite.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				for (int i = 0; i < arrayListFavorite.size(); i++) {
					Song itm = arrayListFavorite.get(i);
					itm.setOpenMenu(false);
				}
				Song itm = arrayListFavorite.get(position);
				itm.setOpenMenu(true);

				favoriteAdapter.notifyDataSetChanged();

			}
		});

		// Returning true consumes the long press, so the short-tap listener above does not also
		// fire.
		listView_favorite.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				deleteFromFavorites(position);
				return true;
			}

		});

		// Same one-open-row rule as the favorites list, applied to the queue.
		listView_now.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				for (int i = 0; i < arrayPlayList.size(); i++) {
					Song itm = arrayPlayList.get(i);
					itm.setOpenMenu(false);
				}
				Song itm = arrayPlayList.get(position);
				itm.setOpenMenu(true);

				playListAdapter.notifyDataSetChanged();

			}
		});

		listView_now.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				longPressDialogPlaylist(position);
				return true;
			}

		});

		 // The call-state listener is registered once here and removed in onDestroy.
		 mgr = (TelephonyManager)
		 getSystemService(TELEPHONY_SERVICE);
		 if(mgr != null) {
		 mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		 }

	}

	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Going back to idle does not resume playback.
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				// A ringing or answered call pauses through the same path as the button, so the
				// icon and playbackPaused stay consistent.
				pause();
			} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				pause();
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};

	/**
	 * Builds a three-choice dialog whose item index (0, 1, 2) follows the order of the labels; the
	 * queue position is captured when the dialog opens.
	 */
	public void longPressDialogPlaylist(final int position) {
		CharSequence items[] = new CharSequence[] { "Add To Favorite",
				"Remove", "Remove All" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Make your selection");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();

				if (item == 0) {
					// Opens a second confirmation dialog rather than adding at once.
					addToFavoritesFromPlaylist(position);

				} else if (item == 1) {
					// After removing or clearing, the whole remaining queue is serialized and
					// stored, so storage mirrors arrayPlayList.
					arrayPlayList.remove(position);
					storePlayList(playlist_id, Utilityoff
							.getJSONFromPlaylist(arrayPlayList));
					playListAdapter.notifyDataSetChanged();

				} else if (item == 2) {

					arrayPlayList.clear();

					storePlayList(playlist_id, Utilityoff
							.getJSONFromPlaylist(arrayPlayList));
					playListAdapter.notifyDataSetChanged();

				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Merges by id into the stored favorites, not into arrayListFavorite, then reruns
	 * FavoriteLoading so the favorites tab reloads from storage.
	 */
	public void addToFavoritesFromPlaylist(final int position) {
		AlertDialog.Builder builder = Utility.getAlertDialog(context);
		builder.setTitle("Add to Favorites");
		builder.setMessage("Are you sure, you want to add this item to Favorites ?");
		builder.setPositiveButton("Add",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Song itm = arrayPlayList.get(position);
						ArrayList<Song> favorites = new ArrayList<Song>();
						// With no stored value yet, the song becomes the only favorite. Otherwise
						// it is appended only if no stored entry has the same id.
						if (getfavorites(sp_id) != null) {

							favorites = Utilityoff
									.getFavoritesFromJSON(getfavorites(sp_id));
							boolean found = false;
							for (Song favorite : favorites) {
								if (favorite.getId() == itm.getId()) {
									found = true;
								}
							}
							// When the id is already stored, the list is written back unchanged
							// and the song's favorite flag is left as it was.
							if (!found) {
								itm.setFavorite(true);
								favorites.add(itm);
							}
						} else {
							itm.setFavorite(true);
							favorites.add(itm);
						}

						storefavorites(sp_id, Utilityoff.getJSONFromFavorites(
								favorites));
						// The library rows draw their heart icon from isFavorite, so they are
						// refreshed as well.
						songAdt.notifyDataSetChanged();
						new FavoriteLoading().execute();
						Conts.showToast(context, "added To Favorite");

					}

				});
		builder.setNegativeButton("Cancle",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		builder.show();
	}

	/**
	 * Removes the row from the in-memory favorites, then stores that whole list, so storage and
	 * the favorites tab agree without a reload.
	 */
	public void deleteFromFavorites(final int position) {

		AlertDialog.Builder builder = Utility.getAlertDialog(context);
		builder.setTitle("Delete from Favorites");
		builder.setMessage("Are you sure, you want to delete this item to Favorites ?");
		builder.setPositiveButton("Remove",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						arrayListFavorite.remove(position);
						Conts.showToast(context, "Removed from Favorite");
						storefavorites(sp_id,
								Utilityoff
										.getJSONFromFavorites(arrayListFavorite));
						favoriteAdapter.notifyDataSetChanged();

					}

				});
		builder.setNegativeButton("Cancle",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		builder.show();
	}

	/**
	 * Resets all three labels to gray and hides all three containers, then highlights and shows
	 * only the one matching id; an id outside the switch leaves everything hidden.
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
		}
	}

	/**
	 * Created on the main thread during construction, so it uses the main looper and
	 * handleServiceMessage can update views directly.
	 */
	private Handler serviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleServiceMessage(msg);
		}
	};

	/**
	 * Only what 0 is acted on; any other message only produces the log line.
	 */
	private void handleServiceMessage(Message msg) {

		Log.d("tag", "update ui");

		// what 0 means a track has been prepared. obj holds the service's MediaPlayer and arg1 the
		// song's index in the queue.
		if (msg.what == 0) {
			mediaPlayer = (MediaPlayer) msg.obj;
			// arg1 must be a valid index into arrayPlayList, or get throws.
			textView_songname.setText(arrayPlayList.get(msg.arg1).getTitle());

			// Stored for the seek bar: primarySeekBarProgressUpdater divides by it and onTouch
			// multiplies by it.
			mediaFileLengthInMilliseconds = mediaPlayer
					.getDuration();

			textView_totalduration
					.setText(""
							+ convertDuration(mediaPlayer
									.getDuration()));
			
			
			// Marks the playing entry so the queue tab highlights it.
			setSelectSong(msg.arg1);

			// Starts the once-a-second refresh for the newly prepared track.
			primarySeekBarProgressUpdater();

			// The buffering percentage goes straight into the seek bar's secondary progress, on
			// the same percent-like scale as the primary progress.
			mediaPlayer
					.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
						@Override
						public void onBufferingUpdate(MediaPlayer mp,
								int percent) {
							seekBarProgress.setSecondaryProgress(percent);
						}
					});

		}
	}

	/**
	 * Clears the selected flag on every queue entry before setting it on index, so only one row is
	 * drawn green and blinking.
	 */
	public void setSelectSong(int index) {

		for (int i = 0; i < arrayPlayList.size(); i++) {
			Song itm = arrayPlayList.get(i);
			itm.setSelected(false);
		}
		arrayPlayList.get(index).setSelected(true);
		playListAdapter.notifyDataSetChanged();
	}

	private ServiceConnection musicConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder service) {
			// Either this callback or PlaylistLoading.onPostExecute can run second; both hand over
			// the current arrayPlayList, so the service ends up with the loaded queue in either
			// order.
			MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
			// get service
			musicSrv = binder.getService();
			// pass list
			musicSrv.setList(arrayPlayList);
			// Set before registering the handler; PlaylistLoading reads it to decide whether to
			// update the service.
			musicBound = true;
			musicSrv.registerHandler(serviceHandler);
		}

		public void onServiceDisconnected(ComponentName name) {
			musicBound = false;
		}
	};

	private void initView() {

		buttonPlayPause = (ImageView) findViewById(R.id.ButtonTestPlayPause);
		textView_songname = (TextView) findViewById(R.id.textView_songname);
		// A TextView marquee only scrolls while the view is selected, so this is needed for long
		// titles to move.
		textView_songname.setSelected(true);
		textView_songname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView_currentDuration = (TextView) findViewById(R.id.textView_currentDuration);
		textView_totalduration = (TextView) findViewById(R.id.textView_totalDuration);

		image_next = (ImageView) findViewById(R.id.imageView_next);
		image_previous = (ImageView) findViewById(R.id.imageView_previous);

		seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay); 
		// With a maximum of 99, progress is treated as a percentage of the track in
		// primarySeekBarProgressUpdater and onTouch.
		seekBarProgress.setMax(99); 
		seekBarProgress.setOnTouchListener(this);

		buttonPlayPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The toggle follows the local playbackPaused flag, not the service's own playing
				// state.
				if (playbackPaused) {
					start();

				} else {
					pause();
				}

			}
		});

		image_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				playNext();
			}
		});

		image_previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				playPrev();

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The null check makes the bind and start happen once per activity instance. Binding with
		// BIND_AUTO_CREATE creates the service if needed, and startService keeps it running after
		// an unbind until stopService.
		if (playIntent == null) {
			playIntent = new Intent(this, MusicService.class);
			bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
			startService(playIntent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_end:

			// Stops the service, then ends the whole process.
			stopService(playIntent);
			musicSrv = null;
			System.exit(0);
			break;

		case R.id.action_gotoOnline:

			// The service is stopped before leaving, whichever way the user leaves. With
			// Conts.isAds set, the online tab activity opens with the search word "latest", any
			// activities above it are cleared and this one finishes; otherwise a browser opens a
			// web search.
			stopService(playIntent);
			musicSrv = null;
			if (Conts.isAds) {
				Intent intent = new Intent(this, TabHostActivity.class);
				intent.putExtra("search_word", "latest");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://www.google.co.in/webhp?sourceid=chrome-instant&ion=1&espv=2&ie=UTF-8#q=free+song+download"));
				startActivity(browserIntent);
			}
			break;
		default:
			break;
		}
		// Every item, handled or not, is also passed to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Queries every column of external audio with no filter or sort order and turns each row into
	 * a Song with id, title, formatted duration and on-disk size.
	 */
	public void getSongList() {
		ContentResolver musicResolver = getContentResolver();
		Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		Cursor musicCursor = musicResolver.query(musicUri, null, null, null,
				null);

		// A null cursor or an empty result adds nothing, leaving songList empty.
		if (musicCursor != null && musicCursor.moveToFirst()) {
			int titleColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int idColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media._ID);
			int artistColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			int durationColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.DURATION);
			int fullpathColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.DATA);

			do {
				long thisId = musicCursor.getLong(idColumn);
				String thisTitle = musicCursor.getString(titleColumn);
				String thisArtist = musicCursor.getString(artistColumn);
				int thisduration = musicCursor.getInt(durationColumn);
				String thisfullpath = musicCursor.getString(fullpathColumn);

				Song song = new Song();
				song.setId(thisId);
				song.setTitle(thisTitle);
				song.setDuration(convertDuration(thisduration));

				// File.length() returns 0 for a path that does not exist, so such a song shows "0
				// B".
				File f = new File(thisfullpath);
				song.setSize(humanReadableByteCount(f.length(), true));

				songList.add(song);
			} while (musicCursor.moveToNext());
		}
		// The cursor is closed whether or not it had rows.
		if (musicCursor != null) {
			musicCursor.close();
		}
	}

	/*** Method for Player ***/

	public boolean canPause() {
		// These player queries return fixed answers regardless of the service's state.
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public int getAudioSessionId() {
		return 0;
	}

	public int getBufferPercentage() {
		return 0;
	}

	public int getCurrentPosition() {
		// Asks the service only when it is set, bound and playing; while paused this returns 0,
		// not the paused position.
		if (musicSrv != null && musicBound && musicSrv.isPng())
			return musicSrv.getPosn();
		else
			return 0;
	}

	public int getDuration() {
		if (musicSrv != null && musicBound && musicSrv.isPng())
			return musicSrv.getDur();
		else
			return 0;
	}

	public boolean isPlaying() {
		if (musicSrv != null && musicBound)
			return musicSrv.isPng();
		return false;
	}

	/**
	 * The call-state listener can also reach this, before the service binds or after Back has
	 * cleared it.
	 */
	public void pause() {
		// The icon and flag change before the service call, so the UI shows paused even when
		// musicSrv is null.
		buttonPlayPause.setImageResource(R.drawable.play);
		playbackPaused = true;
		if (musicSrv != null) {
			musicSrv.pausePlayer();
		}
	}

	public void seekTo(int pos) {
		// Requires a bound service; musicSrv is dereferenced without a check.
		musicSrv.seek(pos);
	}

	public void start() {

		buttonPlayPause.setImageResource(R.drawable.pause);
		playbackPaused = false;
		// With an empty queue, the first title of the sorted library is queued before go(), so the
		// service has a track to play.
		if (arrayPlayList.size() == 0) {

			addToQueue(songList.get(0));
			musicSrv.go();
		} else {

			musicSrv.go();
		}
	}

	private void playNext() {
		// After a skip, the button shows pause and playbackPaused is cleared, so the next tap
		// pauses.
		buttonPlayPause.setImageResource(R.drawable.pause);

		musicSrv.playNext();
		if (playbackPaused) {
			playbackPaused = false;
		}
	}

	private void playPrev() {
		buttonPlayPause.setImageResource(R.drawable.pause);
		musicSrv.playPrev();
		if (playbackPaused) {
			playbackPaused = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (paused) {

			paused = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Checks the stored queue, not arrayPlayList, for a song with the same id. A stored match only
	 * resets the player. A new song is inserted at the front of the queue, which is then stored
	 * and redrawn before the reset.
	 */
	public void playNow(Song item) {
		item.setOpenMenu(false);
		ArrayList<Song> playlist = new ArrayList<Song>();

		boolean found = false;
		if (getPlaylist(playlist_id) != null) {

			playlist = Utilityoff.getPlayListFromJSON(getPlaylist(playlist_id));

			for (int i = 0; i < playlist.size(); i++) {
				Song queued = playlist.get(i);
				if (queued.getId() == item.getId()) {
					found = true;
					// The reset is wrapped because mediaPlayer is null until the service has
					// reported a prepared track.
					try {
						mediaPlayer.reset();

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}

			if (!found) {
				arrayPlayList.add(0, item);
				storePlayList(playlist_id, Utilityoff
						.getJSONFromPlaylist(arrayPlayList));
				playListAdapter.notifyDataSetChanged();
				try {
					mediaPlayer.reset();
				
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			arrayPlayList.add(0, item);
			storePlayList(playlist_id, Utilityoff
					.getJSONFromPlaylist(arrayPlayList));
			playListAdapter.notifyDataSetChanged();
			try {
				mediaPlayer.reset();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Library rows use the same one-open-row rule as the other lists; a long press offers to add
	 * the song to favorites.
	 */
	private void setListeners() {

		songView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				for (int i = 0; i < songList.size(); i++) {
					Song itm = songList.get(i);
					itm.setOpenMenu(false);
				}
				Song itm = songList.get(position);
				itm.setOpenMenu(true);

				songAdt.notifyDataSetChanged();

			}
		});

		songView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				addToFavorites(position);
				return true;
			}

		});
	}

	/**
	 * Same merge-by-id as addToFavoritesFromPlaylist, but takes the song from songList, so setting
	 * its flag changes the heart icon on that library row.
	 */
	public void addToFavorites(final int position) {

		AlertDialog.Builder builder = Utility.getAlertDialog(context);
		builder.setTitle("Add to Favorites");
		builder.setMessage("Are you sure, you want to add this item to Favorites ?");
		builder.setPositiveButton("Add",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Song itm = songList.get(position);
						ArrayList<Song> favorites = new ArrayList<Song>();
						if (getfavorites(sp_id) != null) {

							favorites = Utilityoff
									.getFavoritesFromJSON(getfavorites(sp_id));

							boolean found = false;
							for (Song favorite : favorites) {
								if (favorite.getId() == itm.getId()) {
									found = true;
								}
							}
							if (!found) {
								itm.setFavorite(true);
								favorites.add(itm);
							}
						} else {
							itm.setFavorite(true);
							favorites.add(itm);
						}

						storefavorites(sp_id, Utilityoff.getJSONFromFavorites(
								favorites));
						songAdt.notifyDataSetChanged();
						new FavoriteLoading().execute();
						Conts.showToast(context, "added To Favorite");

					}

				});
		builder.setNegativeButton("Cancle",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		builder.show();
	}

	/**
	 * The duplicate check reads the stored queue by id, not the in-memory one. A new song is
	 * appended at the end with a toast, while a duplicate is skipped silently. Either way the
	 * queue is stored and redrawn.
	 */
	public void addToQueue(Song item) {
		item.setOpenMenu(false);
		ArrayList<Song> playlist = new ArrayList<Song>();

		boolean found = false;
		// A null stored value means nothing was ever saved, so the song is appended without a
		// check.
		if (getPlaylist(playlist_id) != null) {

			playlist = Utilityoff.getPlayListFromJSON(getPlaylist(playlist_id));

			for (int i = 0; i < playlist.size(); i++) {
				Song queued = playlist.get(i);
				if (queued.getId() == item.getId()) {
					found = true;
					break;
				}
			}

			if (!found) {
				arrayPlayList.add(item);
				Conts.showToast(context, "added to Playlist");
			}
		} else {
			arrayPlayList.add(item);
			Conts.showToast(context, "added to Playlist");
		}
		storePlayList(playlist_id,
				Utilityoff.getJSONFromPlaylist(arrayPlayList));

		playListAdapter.notifyDataSetChanged();

	}

	/**
	 * The queue index of the song with this id: where addToQueue appended it, or where it already
	 * stood.
	 */
	private int queueIndex(Song song) {
		for (int i = 0; i < arrayPlayList.size(); i++) {
			if (arrayPlayList.get(i).getId() == song.getId()) {
				return i;
			}
		}
		// When no id matches, the last index is returned, which is where addToQueue appends a new
		// song.
		return arrayPlayList.size() - 1;
	}

	/**
	 * Formats milliseconds as "m:ss", or "h:m:ss" from one hour up; minutes are not padded.
	 * Example: 185000 gives 0 hours, 3 minutes and 5 seconds, so "3:05". 3725000 gives 1 hour,
	 * (3725000 − 3600000) / 60000 = 2 minutes and 5 seconds, so "1:2:05".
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
		// whole seconds left after hours and minutes
		long remaining_seconds = (duration - (hours * 3600000)
				- (remaining_minutes * 60000)) / 1000;
		String seconds = String.valueOf(remaining_seconds);
		// The remainder is 0–59 seconds, so one digit gets a leading zero and two digits pass
		// through unchanged.
		if (seconds.length() < 2) {
			seconds = "0" + seconds;
		} else {
			seconds = seconds.substring(0, 2);
		}

		if (hours > 0) {

			out = hours + ":" + minutes + ":" + seconds;
		} else {
			out = minutes + ":" + seconds;
		}

		return out;

	}

	/**
	 * Sets progress to position ÷ length × 100, cast to int: 45000 ms into a 180000 ms track gives
	 * 0.25 × 100 = 25.
	 */
	private void primarySeekBarProgressUpdater() {

		try {

			seekBarProgress.setProgress(
					(int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
			textView_currentDuration
					.setText(""
							+ convertDuration(mediaPlayer
									.getCurrentPosition()));
			// Reschedules itself every second only while the player reports playing. Once it
			// stops, the loop ends until the next what 0 message starts a new one.
			if (mediaPlayer.isPlaying()) {
				Runnable nextUpdate = new Runnable() {
					public void run() {
						primarySeekBarProgressUpdater();
					}
				};
				handler.postDelayed(nextUpdate, 1000);
			}

		} catch (Exception e) { 
			// the player may not be ready yet
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		try {
			if (v.getId() == R.id.SeekBarTestPlay) {
				// The seek is applied only while playing, and on every touch event the bar
				// receives (down, move and up).
				if (mediaPlayer.isPlaying()) {

					SeekBar sb = (SeekBar) v;
					// Integer division runs first: a 180000 ms track gives 1800 ms per step, so
					// progress 25 seeks to 45000 ms.
					int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100)
							* sb.getProgress();
					mediaPlayer.seekTo(playPositionInMillisecconds);
				}
			}
		} catch (Exception e) {
		}

		// Returning false lets the SeekBar handle the touch itself, so the thumb still moves.
		return false;
	}

	/**
	 * Picks base 1000 with prefixes k, M, G… when si is true, or base 1024 with Ki, Mi… otherwise;
	 * exp is the integer part of log(bytes)/log(unit). Example with si: 3500000 bytes gives exp 2,
	 * prefix 'M' and "3.5 MB". Anything below the unit, such as 999, is shown as "999 B".
	 */
	public String humanReadableByteCount(long bytes, boolean si) {

		String s = "";
		try {
			int unit = si ? 1000 : 1024;
			if (bytes < unit)
				return bytes + " B";
			int exp = (int) (Math.log(bytes) / Math.log(unit));
			String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)
					+ (si ? "" : "i");
			// String.format uses the default locale, so the decimal separator can be a comma.
			s = String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);

		} catch (Exception e) {

		}
		return s;
	}

	public String getPlaylist(String key) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"playlistOff", Context.MODE_PRIVATE);
		// Returns null when the key was never stored; callers use that to mean "no saved queue".
		String restoredText = sharedPreferences.getString(key, null);

		return restoredText;
	}

	public void storefavorites(String key, String values) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"favoritesOff", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, values);
		// commit writes synchronously, so a read right after this, such as FavoriteLoading, sees
		// the new value.
		editor.commit();
	}

	public void storePlayList(String key, String values) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"playlistOff", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, values);
		editor.commit();
	}

	public String getfavorites(String key) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"favoritesOff", Context.MODE_PRIVATE);
		String restoredText = sharedPreferences.getString(key, null);

		return restoredText;
	}

	/**
	 * Parses the same stored favorites string with Utility into SubCategoryItem records and
	 * matches their string ids case-insensitively.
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

	public class PlaylistLoading extends AsyncTask<Void, Void, ArrayList<Song>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Both loading tasks show and hide the same progress bar, so whichever finishes first
			// hides it.
			progressbar_loading.setVisibility(ProgressBar.VISIBLE);
		}

		/**
		 * Reads the stored queue off the main thread; onPostExecute puts it in place. Any
		 * exception leaves the previous list in place.
		 */
		@Override
		protected ArrayList<Song> doInBackground(Void... params) {

			try {
				return Utilityoff
						.getPlayListFromJSON(getPlaylist(playlist_id));

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Song> result) {
			super.onPostExecute(result);
			progressbar_loading.setVisibility(ProgressBar.GONE);
			if (result != null) {
				// Only a parsed list replaces the queue reference; the service and adapter then
				// read the new list.
				arrayPlayList = result;
			}

			Log.d("TAG", "playlist size " + arrayPlayList.size());
			// The queue list view gets its adapter only here, so the queue tab stays empty until
			// this task finishes.
			listView_now.setAdapter(playListAdapter);
			// The service plays the list it was handed, so it gets the replaced one too.
			if (musicBound) {
				musicSrv.setList(arrayPlayList);
			}
		}
	}

	public class FavoriteLoading extends AsyncTask<Void, Void, ArrayList<Song>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressbar_loading.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		protected ArrayList<Song> doInBackground(Void... params) {

			try {
				// Runs again after every add to favorites, so arrayListFavorite is re-parsed from
				// storage each time.
				return Utilityoff
						.getFavoritesFromJSON(getfavorites(sp_id));

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Song> result) {
			super.onPostExecute(result);
			progressbar_loading.setVisibility(ProgressBar.GONE);
			if (result != null) {
				arrayListFavorite = result;
			}
			// Setting the adapter again makes the list view redraw from the replaced
			// arrayListFavorite.
			listView_favorite.setAdapter(favoriteAdapter);
		}
	}

	public class SongAdapter extends BaseAdapter {

		LayoutInflater inflater;
		ArrayList<Song> songs;
		private int layoutId;
		private Context context;

		/**
		 * Keeps the list it is given, not a copy; getItem returns the title and getItemId the
		 * position.
		 */
		public SongAdapter(Context c, ArrayList<Song> theSongs) {
			songs = theSongs;
			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			context = c;
		}

		@Override
		public int getCount() {
			return songs.size();
		}

		@Override
		public String getItem(int position) {
			return songs.get(position).getTitle();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View vi = convertView;

			ViewHolder holder = null;

			// A row view is inflated only when none is recycled; otherwise the holder stored in
			// its tag is reused, so the findViewById lookups run once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				vi = inflater.inflate(R.layout.list_row_off, null);

				holder.imageView = (ImageView) vi.findViewById(R.id.list_image);

				holder.imageViewFav = (ImageView) vi.findViewById(R.id.favorite);
				holder.textview_title = (TextView) vi.findViewById(R.id.title);

				holder.textview_time = (TextView) vi
						.findViewById(R.id.textView_time);

				holder.textview_size = (TextView) vi
						.findViewById(R.id.textView_size);

				holder.linear_bottom = (LinearLayout) vi
						.findViewById(R.id.linear_bottom);
				holder.relative_rowitem = (RelativeLayout) vi
						.findViewById(R.id.relative_detail);
				holder.textView_play = (TextView) vi
						.findViewById(R.id.textView_play);
				holder.textView_addtoqueue = (TextView) vi
						.findViewById(R.id.textView_addtoqueue);
				vi.setTag(holder);

			} else {
				holder = (ViewHolder) vi.getTag();
			}

			Song currSong = songs.get(position);

			holder.textview_title.setText(currSong.getTitle());
			holder.textview_time.setText(currSong.getDuration());
			holder.textview_size.setText(currSong.getSize());

			// Only the row whose song has openMenu set shows the Play/Queue bar.
			if (currSong.isOpenMenu()) {
				holder.linear_bottom.setVisibility(View.VISIBLE);
			} else {
				holder.linear_bottom.setVisibility(View.GONE);
			}

			// Listeners are set on every bind because a recycled row must act on its new position.
			holder.textView_play.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// addToQueue has to run first so that queueIndex finds the song, whether it
					// was just appended or already queued, before the service is pointed at it.
					addToQueue(songs.get(position));
					musicSrv.setSong(queueIndex(songs.get(position)));
					musicSrv.playSongNow();
					if (playbackPaused) {
						playbackPaused = false;
					}
				}
			});

			holder.textView_addtoqueue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addToQueue(songs.get(position));
				}
			});

			// Both branches set the background, since a recycled row may still carry the previous
			// row's highlight.
			if (currSong.isSelected()) {
				vi.setBackgroundColor(Color.parseColor("#80FF00"));

				vi.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.blink));
			} else {
				vi.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			if (currSong.isFavorite()) {
				holder.imageViewFav
						.setBackgroundResource(R.drawable.icon_favorites_on);
			} else {
				holder.imageViewFav
						.setBackgroundResource(R.drawable.icon_favorites_off);
			}
			// The heart icon offers the same add-to-favorites dialog as a long press.
			holder.imageViewFav.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addToFavorites(position);
				}
			});
			return vi;
		}

		class ViewHolder {

			RelativeLayout relative_rowitem;
			ImageView imageView, imageViewFav;
			TextView textview_title, textview_time, textview_size,
					textView_play, textView_addtoqueue;
			LinearLayout linear_bottom;

		}
	}

	/**
	 * Reads the arrayListFavorite field on every call, so it follows the list that FavoriteLoading
	 * swaps in.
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

		private class ViewHolder {

			public TextView text;
			public TextView textview_time, textView_play, textView_addtoqueue;
			public TextView textview_size;
			public ImageView image, imageFav;
			LinearLayout linear_bottom;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			if (convertView == null) {

				view = getLayoutInflater().inflate(R.layout.list_row_off,
						parent, false);
				holder = new ViewHolder();

				holder.text = (TextView) view.findViewById(R.id.title);
				holder.textview_time = (TextView) view.findViewById(R.id.textView_time);
				holder.textview_size = (TextView) view.findViewById(R.id.textView_size);
				holder.image = (ImageView) view.findViewById(R.id.list_image);

				holder.imageFav = (ImageView) view.findViewById(R.id.favorite);
				holder.linear_bottom = (LinearLayout) view
						.findViewById(R.id.linear_bottom);
				holder.textView_play = (TextView) view
						.findViewById(R.id.textView_play);
				holder.textView_addtoqueue = (TextView) view
						.findViewById(R.id.textView_addtoqueue);

				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.text.setText(arrayListFavorite.get(position).getTitle());
			holder.textview_time.setText(arrayListFavorite.get(position).getDuration());
			holder.textview_size.setText(arrayListFavorite.get(position).getSize());

			// Every row here is a favorite, so the icon is always the "on" state.
			holder.imageFav.setBackgroundResource(R.drawable.icon_favorites_on);
			holder.imageFav.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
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

					// Same queue-then-play order as the library's Play button.
					addToQueue(arrayListFavorite.get(position));
					musicSrv.setSong(queueIndex(arrayListFavorite.get(position)));
					musicSrv.playSongNow();
					if (playbackPaused) {
						playbackPaused = false;
					}
				}
			});
			holder.textView_addtoqueue.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addToQueue(arrayListFavorite.get(position));
				}
			});

			return view;
		}
	}

	/**
	 * Reads the arrayPlayList field on every call and uses the list_row_playing layout; the row
	 * position is the queue index.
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

		private class ViewHolder {

			public TextView text;
			public TextView textview_time, textView_play, textView_download;
			public TextView textview_size;
			public ImageView image, imageFav;
			LinearLayout linear_bottom;
			RelativeLayout relative_rowitem;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			if (convertView == null) {

				view = getLayoutInflater().inflate(
						R.layout.list_row_playing, parent, false);
				holder = new ViewHolder();

				holder.text = (TextView) view.findViewById(R.id.title);
				holder.textview_time = (TextView) view.findViewById(R.id.textView_time);
				holder.textview_size = (TextView) view.findViewById(R.id.textView_size);
				holder.image = (ImageView) view.findViewById(R.id.list_image);

				holder.imageFav = (ImageView) view.findViewById(R.id.favorite);
				holder.linear_bottom = (LinearLayout) view
						.findViewById(R.id.linear_bottom);
				holder.textView_play = (TextView) view
						.findViewById(R.id.textView_play);

				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.text.setText(arrayPlayList.get(position).getTitle());
			holder.textview_time.setText(arrayPlayList.get(position).getDuration());
			holder.textview_size.setText(arrayPlayList.get(position).getSize());

			// Tapping this icon asks to remove the song from the queue rather than toggling a
			// favorite.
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
			
			// The entry flagged by setSelectSong is drawn green and blinking; other rows get
			// white, so reused rows lose an old highlight.
			if (arrayPlayList.get(position).isSelected()) {
				view.setBackgroundColor(Color.parseColor("#80FF00"));

				view.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.blink));
			} else {
				view.setBackgroundColor(Color.parseColor("#ffffff"));
			}

			holder.textView_play.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row positions match queue indexes, so the position is passed to the service
					// without a lookup.
					musicSrv.setSong(position);
					musicSrv.playSong();
					if (playbackPaused) {
						playbackPaused = false;
					}
				}
			});

			return view;
		}
	}

	public void deleteFromPlaylist(final int position) {

		AlertDialog.Builder builder = Utility.getAlertDialog(context);
		builder.setTitle("Remove from Playlist");
		builder.setMessage("Are you sure, you want to remove from playlist ?");
		builder.setPositiveButton("Remove",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removes the entry, then stores the whole remaining queue so storage and
						// the tab agree.
						arrayPlayList.remove(position);
						Conts.showToast(context, "Removed from Playlist");
						storePlayList(playlist_id, Utilityoff
								.getJSONFromPlaylist(arrayPlayList));
						playListAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton("Cancle",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mgr != null) {
			// Unregisters the call-state listener registered in onCreate.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		// Back has unbound already, and then this throws and is ignored.
		try {
			unbindService(musicConnection);
		} catch (Exception e) {
		}
	}

	public void onBackPressed() {
		try {
			// Unbinds, then stops the started service, and clears musicSrv so a later pause()
			// skips the service call. An exception skips any step still left but still leads to
			// the normal Back handling below.
			unbindService(musicConnection);
			stopService(playIntent);
			musicSrv = null;
		} catch (Exception e) {
		}
		super.onBackPressed();
	}

}
