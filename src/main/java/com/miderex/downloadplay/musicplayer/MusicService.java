package com.miderex.downloadplay.musicplayer;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;

/**
 * Plays the offline queue's songs from the device's media store with one MediaPlayer. Each song
 * that is prepared and started is reported to the registered handler as a message with what 0,
 * obj the MediaPlayer and arg1 the song's index in the queue.
 */
public class MusicService extends Service implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	private final IBinder musicBind = new MusicBinder();
	private MediaPlayer player;
	private ArrayList<Song> songs = new ArrayList<Song>();
	private Handler handler;
	private int songPosn = 0;
	/** True once a song has been prepared, so go() can resume it. */
	private boolean loaded = false;

	public class MusicBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return musicBind;
	}

	@Override
	public void onDestroy() {
		player.release();
		super.onDestroy();
	}

	public void setList(ArrayList<Song> theSongs) {
		songs = theSongs;
	}

	public void registerHandler(Handler serviceHandler) {
		handler = serviceHandler;
	}

	public void setSong(int songIndex) {
		songPosn = songIndex;
	}

	/** Loads the song at the current index by its media store id and starts it when prepared. */
	public void playSong() {
		player.reset();
		loaded = false;
		Song song = songs.get(songPosn);
		try {
			player.setDataSource(getApplicationContext(), ContentUris.withAppendedId(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()));
		} catch (Exception e) {
			Log.e("MusicService", "Cannot load song " + song.getId(), e);
			return;
		}
		player.prepareAsync();
	}

	public void playSongNow() {
		playSong();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		loaded = true;
		if (handler != null) {
			handler.obtainMessage(0, songPosn, 0, mp).sendToTarget();
		}
	}

	/** The next song plays when one ends; after the last nothing further plays. */
	@Override
	public void onCompletion(MediaPlayer mp) {
		playNext();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp.reset();
		loaded = false;
		return true;
	}

	/** Resumes a paused song, or plays the song at the current index when none is loaded. */
	public void go() {
		if (loaded) {
			player.start();
		} else if (songPosn < songs.size()) {
			playSong();
		}
	}

	public void pausePlayer() {
		if (player.isPlaying()) {
			player.pause();
		}
	}

	/** Stays within the queue: at its last song nothing changes. */
	public void playNext() {
		if (songPosn < songs.size() - 1) {
			songPosn++;
			playSong();
		}
	}

	/** Stays within the queue: at its first song nothing changes. */
	public void playPrev() {
		if (songPosn > 0) {
			songPosn--;
			playSong();
		}
	}

	public void seek(int posn) {
		player.seekTo(posn);
	}

	public boolean isPng() {
		return player.isPlaying();
	}

	public int getPosn() {
		return player.getCurrentPosition();
	}

	public int getDur() {
		return player.getDuration();
	}
}
