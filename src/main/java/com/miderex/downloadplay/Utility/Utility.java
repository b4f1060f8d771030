/*
 * Static helpers shared across screens: a connectivity check, themed dialog builders, conversion
 * between a JSON array string and lists of SubCategoryItem, and loading an interstitial ad that
 * shows itself once loaded. The favorites and playlist methods come in pairs with identical
 * bodies, so text written by either writer can be read by either reader. Readers expect exactly
 * the seven keys the writers emit, so a key renamed on one side must be renamed on the other. JSON
 * errors are printed, not thrown.
 */
package com.miderex.downloadplay.Utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.ContextThemeWrapper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.miderex.downloadplay.Conts.Conts;
import com.miderex.downloadplay.activity.SubCategoryItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
	/**
	 * Tries Wi-Fi, then mobile, then whatever network is active, returning true at the first that
	 * reports connected and false only when none does; a null NetworkInfo, as for a network type
	 * the device lacks, just moves on to the next check.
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
		// HONEYCOMB is API 11; from there the Holo light dialog theme is used, below it the older
		// Theme_Dialog. The dialog is only built, so the caller sets its message and shows it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			progressDialog = new ProgressDialog(new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog));
		} else {
			progressDialog = new ProgressDialog(new ContextThemeWrapper(mContext, android.R.style.Theme_Dialog));
		}
		return progressDialog;
	}

	public static AlertDialog.Builder getAlertDialog(Context mContext) {
		AlertDialog.Builder alertDialog;
		// Same API 11 split as getProgressDialog, but with the NoActionBar and NoTitleBar variants
		// of the themes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
		} else {
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, android.R.style.Theme_Light_NoTitleBar));
		}
		return alertDialog;
	}
	/**
	 * Every element must carry all seven keys; a missing key or a value of the wrong type throws
	 * JSONException, which ends the loop and returns the items parsed so far. For example, if the
	 * third element lacks artwork_url, the list holds only the first two. Text that is not a JSON
	 * array gives an empty list.
	 */
	public static ArrayList<SubCategoryItem> getFavoritesFromJSON(String jsonArrayString) {
		ArrayList<SubCategoryItem> tmpRtn = new ArrayList<SubCategoryItem>();
		try {
			JSONArray fullJsonArray = new JSONArray(jsonArrayString);
			for (int i = 0; i < fullJsonArray.length(); i++) {
				JSONObject jObject = fullJsonArray.getJSONObject(i);
				String id = jObject.getString("id");
				String title=jObject.getString("title");
				boolean streamable= jObject.getBoolean("streamable");
				// getInt accepts a number or a numeric string and truncates a decimal, so 12.9 is
				// read as 12.
				int original_content_size=jObject.getInt("original_content_size");
				int duration=jObject.getInt("duration");
				String stream_url= jObject.getString("stream_url");
				String artwork_url=jObject.getString("artwork_url");
				SubCategoryItem item = new SubCategoryItem();
				item.setId(id);
				item.setTitle(title);
				item.setStreamable(streamable);
				item.setOriginal_content_size(original_content_size);
				item.setDuration(duration);
				item.setStream_url(stream_url);
				item.setArtwork_url(artwork_url);

				tmpRtn.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tmpRtn;
	}
	/**
	 * Reads the same format, with the same failure rules, as getFavoritesFromJSON.
	 */
	public static ArrayList<SubCategoryItem> getPlayListFromJSON(String jsonArrayString) {
		ArrayList<SubCategoryItem> tmpRtn = new ArrayList<SubCategoryItem>();
		try {
			JSONArray fullJsonArray = new JSONArray(jsonArrayString);
			for (int i = 0; i < fullJsonArray.length(); i++) {
				JSONObject jObject = fullJsonArray.getJSONObject(i);
				String id = jObject.getString("id");
				String title=jObject.getString("title");
				boolean streamable= jObject.getBoolean("streamable");
				int original_content_size=jObject.getInt("original_content_size");
				int duration=jObject.getInt("duration");
				String stream_url= jObject.getString("stream_url");
				String artwork_url=jObject.getString("artwork_url");
				SubCategoryItem item = new SubCategoryItem();
				item.setId(id);
				item.setTitle(title);
				item.setStreamable(streamable);
				item.setOriginal_content_size(original_content_size);
				item.setDuration(duration);
				item.setStream_url(stream_url);
				item.setArtwork_url(artwork_url);

				tmpRtn.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tmpRtn;
	}

	/**
	 * Builds one object per item with the same seven keys the readers expect and returns the
	 * array's compact text; an empty list gives "[]". On a JSONException the initial value of
	 * tmpRtnStr is returned instead.
	 */
	public static String getJSONFromFavorites(ArrayList<SubCategoryItem> tmpRtn) {
		String tmpRtnStr = "";

		try {
			JSONArray d = new JSONArray();
			for (SubCategoryItem item : tmpRtn) {

				JSONObject itemJson = new JSONObject();
				itemJson.put("id", item.getId());
				itemJson.put("title", item.getTitle());
				itemJson.put("streamable", item.isStreamable());
				itemJson.put("original_content_size", item.getOriginal_content_size());
				itemJson.put("duration", item.getDuration());
				itemJson.put("stream_url", item.getStream_url());
				itemJson.put("artwork_url", item.getArtwork_url());

				d.put(itemJson);
				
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
	public static String getJSONFromPlaylist(ArrayList<SubCategoryItem> tmpRtn) {
		String tmpRtnStr = "";

		try {
			JSONArray d = new JSONArray();
			for (SubCategoryItem item : tmpRtn) {

				JSONObject itemJson = new JSONObject();
				itemJson.put("id", item.getId());
				itemJson.put("title", item.getTitle());
				itemJson.put("streamable", item.isStreamable());
				itemJson.put("original_content_size", item.getOriginal_content_size());
				itemJson.put("duration", item.getDuration());
				itemJson.put("stream_url", item.getStream_url());
				itemJson.put("artwork_url", item.getArtwork_url());

				d.put(itemJson);

			}
			tmpRtnStr = d.toString();

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return tmpRtnStr;

	}

	
/**
 * Each call creates and loads a separate interstitial for the unit in Conts.adMobKey, with the
 * device's ANDROID_ID passed to addTestDevice; the listener shows the ad once it loads and ignores
 * a failed load. Conts.isAds is not checked here, so callers decide whether to call this at all.
 */
public static void registerAdmob(final Context context){
String AD_UNIT_ID=Conts.adMobKey;
final	InterstitialAd interstitialAd=new InterstitialAd(context);

interstitialAd.setAdUnitId(AD_UNIT_ID);
String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
AdRequest adRequest = new AdRequest.Builder().addTestDevice(android_id).build();
interstitialAd.loadAd(adRequest);
interstitialAd.setAdListener(new AdListener()
{

@Override
public void onAdLoaded() {
// show the interstitial as soon as it is ready
if (interstitialAd.isLoaded()) {
	interstitialAd.show();
}
}

@Override
public void onAdFailedToLoad(int errorCode) {
}
});

}
	
}
