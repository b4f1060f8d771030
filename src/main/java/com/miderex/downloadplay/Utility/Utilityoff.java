/*
 * Repeats Utility's connectivity and dialog helpers and converts between a JSON array string and
 * lists of Song for favorites and a playlist. Each song is stored under four keys, id, title,
 * duration and artist, where artist carries the song's size, so readers and writers must keep that
 * mapping in step. The favorites and playlist methods in each pair have identical bodies, and a
 * list written by either writer reads back through either reader.
 */
package com.miderex.downloadplay.Utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.miderex.downloadplay.musicplayer.Song;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilityoff {
	/**
	 * Identical to Utility.hasConnection: Wi-Fi, then mobile, then the active network, true at the
	 * first one that is connected.
	 */
	public static boolean hasConnection(final Context mContext) {
		ConnectivityManager cManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		netInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		netInfo = cManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected())
			return true;

		return false;
	}

	public static ProgressDialog getProgressDialog(Context mContext) {
		ProgressDialog progressDialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			progressDialog = new ProgressDialog(new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog));
		} else {
			progressDialog = new ProgressDialog(new ContextThemeWrapper(mContext, android.R.style.Theme_Dialog));
		}
		return progressDialog;
	}

	public static AlertDialog.Builder getAlertDialog(Context mContext) {
		AlertDialog.Builder alertDialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
		} else {
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, android.R.style.Theme_Light_NoTitleBar));
		}
		return alertDialog;
	}
	/**
	 * A missing key throws JSONException, which ends the loop and returns the songs read so far;
	 * text that is not a JSON array gives an empty list. The id, however, goes through
	 * Long.parseLong, and the NumberFormatException it throws on a non-numeric id is not caught
	 * here. Duration and size stay strings.
	 */
	public static ArrayList<Song> getFavoritesFromJSON(String jsonArrayString) {
		ArrayList<Song> tmpRtn = new ArrayList<Song>();
		try {
			JSONArray fullJsonArray = new JSONArray(jsonArrayString);
			for (int i = 0; i < fullJsonArray.length(); i++) {
				JSONObject jObject = fullJsonArray.getJSONObject(i);
				String id = jObject.getString("id");
				String title=jObject.getString("title");
				
				String duration=jObject.getString("duration");
				String size = jObject.getString("artist");
				
				Song song = new Song();
				// getString turns a numeric value into its text, so an id written by the writers
				// as 42 comes back as "42" and parses to 42L.
				song.setId(Long.parseLong(id));
				song.setTitle(title);
				song.setDuration(""+duration);
				// the size is stored under the key "artist"
				song.setSize(size);

				tmpRtn.add(song);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tmpRtn;
	}
	/**
	 * Same format and failure rules as getFavoritesFromJSON.
	 */
	public static ArrayList<Song> getPlayListFromJSON(String jsonArrayString) {
		ArrayList<Song> tmpRtn = new ArrayList<Song>();
		try {
			JSONArray fullJsonArray = new JSONArray(jsonArrayString);
			for (int i = 0; i < fullJsonArray.length(); i++) {
				JSONObject jObject = fullJsonArray.getJSONObject(i);
				String id = jObject.getString("id");
				String title=jObject.getString("title");
				
				String duration=jObject.getString("duration");
				String size = jObject.getString("artist");
				
				Song song = new Song();
				song.setId(Long.parseLong(id));
				song.setTitle(title);
				song.setDuration(""+duration);
				song.setSize(size);

				tmpRtn.add(song);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tmpRtn;
	}

	/**
	 * Writes id, title, size under artist, and duration for each song, matching what the readers
	 * expect; an empty list gives "[]". On a JSONException the initial value of tmpRtnStr is
	 * returned.
	 */
	public static String getJSONFromFavorites(ArrayList<Song> tmpRtn) {
		String tmpRtnStr = "";

		try {
			JSONArray d = new JSONArray();
			for (Song song : tmpRtn) {

				JSONObject songJson = new JSONObject();
				songJson.put("id", song.getId());
				songJson.put("title", song.getTitle());
				songJson.put("artist", song.getSize());
				songJson.put("duration", song.getDuration());
				

				d.put(songJson);
				
			}
			tmpRtnStr = d.toString();
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return tmpRtnStr;

	}
	/**
	 * Produces the same output as getJSONFromFavorites.
	 */
	public static String getJSONFromPlaylist(ArrayList<Song> tmpRtn) {
		String tmpRtnStr = "";

		try {
			JSONArray d = new JSONArray();
			for (Song song : tmpRtn) {

				JSONObject songJson = new JSONObject();
				songJson.put("id", song.getId());
				songJson.put("title", song.getTitle());
				songJson.put("artist", song.getSize());
				songJson.put("duration", song.getDuration());
				

				d.put(songJson);
				
			}
			tmpRtnStr = d.toString();
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return tmpRtnStr;

	}

}
