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

/**
 * Same helpers as Utility, but the JSON methods convert Song lists using the keys id, title,
 * duration and artist.
 */
public class Utilityoff {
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
	 * id must hold a whole number. Long.parseLong throws NumberFormatException, which is not
	 * caught here and reaches the caller. A missing key throws JSONException at that element,
	 * returning only the songs before it. getString also accepts numbers, so an id stored as 42
	 * reads back as "42".
	 */
	public static ArrayList<Song> getLawyersFromJSON(String jsonArrayString) {
		ArrayList<Song> tmpRtn = new ArrayList<Song>();
		try {
			JSONArray fullJsonArray = new JSONArray(jsonArrayString);
			for (int i = 0; i < fullJsonArray.length(); i++) {
				JSONObject jObject = fullJsonArray.getJSONObject(i);
				String id = jObject.getString("id");
				String title=jObject.getString("title");
				
				String duration=jObject.getString("duration");
				String stream_url= jObject.getString("artist");
				
				Song merchants = new Song();
				merchants.setId(Long.parseLong(id));
				merchants.setTitle(title);
				merchants.setDuration(""+duration);
				// the artist is kept in the size field
				merchants.setSize(stream_url);

				tmpRtn.add(merchants);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tmpRtn;
	}
	/**
	 * Same format and failure rules as getLawyersFromJSON.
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
				String stream_url= jObject.getString("artist");
				
				Song merchants = new Song();
				merchants.setId(Long.parseLong(id));
				merchants.setTitle(title);
				merchants.setDuration(""+duration);
				merchants.setSize(stream_url);

				tmpRtn.add(merchants);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tmpRtn;
	}

	/**
	 * Mirror of the parsers: artist is taken from the size field. An empty list gives "[]", and a
	 * JSONException gives "". A null field drops its key, and parsing back then stops at that
	 * song.
	 */
	public static String getJSONFromLawyers(ArrayList<Song> tmpRtn) {
		String tmpRtnStr = "";

		try {
			JSONArray d = new JSONArray();
			for (Song lawyer : tmpRtn) {

				JSONObject lawyerJson = new JSONObject();
				lawyerJson.put("id", lawyer.getId());
				lawyerJson.put("title", lawyer.getTitle());
				lawyerJson.put("artist", lawyer.getSize());
				lawyerJson.put("duration", lawyer.getDuration());
				

				d.put(lawyerJson);
				
			}
			tmpRtnStr = d.toString();
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return tmpRtnStr;

	}
	/**
	 * Produces the same output as getJSONFromLawyers.
	 */
	public static String getJSONFromPlaylist(ArrayList<Song> tmpRtn) {
		String tmpRtnStr = "";

		try {
			JSONArray d = new JSONArray();
			for (Song lawyer : tmpRtn) {

				JSONObject lawyerJson = new JSONObject();
				lawyerJson.put("id", lawyer.getId());
				lawyerJson.put("title", lawyer.getTitle());
				lawyerJson.put("artist", lawyer.getSize());
				lawyerJson.put("duration", lawyer.getDuration());
				

				d.put(lawyerJson);
				
			}
			tmpRtnStr = d.toString();
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return tmpRtnStr;

	}

}
