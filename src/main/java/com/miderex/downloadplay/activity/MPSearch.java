/*
 * Shows a splash screen that reads a search term from the launching intent (defaulting to
 * "latest"), loads fonts into shared static fields of Conts, and, when a connection exists, starts
 * a background task. That task POSTs to a configured address and copies the first JSON entry into
 * static Conts settings: search URL, ad key, ads flag and client id. Once it finishes, the ads
 * flag picks which activity opens next, and that activity receives the search word. Without a
 * connection, a toast is shown and the activity finishes.
 */
package com.miderex.downloadplay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.miderex.downloadplay.Conts.Conts;
import com.miderex.downloadplay.R;
import com.miderex.downloadplay.Utility.Utility;
import com.miderex.downloadplay.musicplayer.MainActivity;
import com.miderex.downloadplay.test.TabHostActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MPSearch extends Activity {
	
	StringBuilder responce = null;
	/**
	 * Static, so these keep the values from the most recent launch of this screen.
	 */
	public static boolean hasExtra=false;
	public static String search_word="latest";
	ProgressBar progressBar;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		context=this;

		// If reading the intent throws, both fields fall back to the same defaults as when no
		// extra is given.
		try {
			hasExtra=getIntent().hasExtra("search_word");
			if(hasExtra){
				search_word = getIntent().getStringExtra("search_word");
			} else {
				search_word="latest";
			}
		} catch (Exception e) {
			hasExtra=false;
			search_word="latest";
		}
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		Conts.typeface1=Typeface.createFromAsset(getAssets(), "GEORGIA.TTF");
		Conts.typeface2=Typeface.createFromAsset(getAssets(), "GEORGIAB.TTF");
		Conts.typeface3=Typeface.createFromAsset(getAssets(), "Guttman Vilna Bold.ttf");
		Conts.typeface4=Typeface.createFromAsset(getAssets(), "HelveticaNeueLTStd-Roman.otf");
		
		// Without a connection the activity finishes and no next screen is started.
		if(Utility.hasConnection(context)){
			new asyncLoading().execute();
		} else {
			Conts.showToast(context, "Please enable internet");
			finish();
		}
	}
	
	public void getJsonString(Context context){
		try {
			String appapi = "aHR0cDovL2FuZHJvaWRhcHB6b25lLmJpei9BbmRyb2lkL0FwcGxpY2F0aW9uL05vdGlmaWNhdGlpb24vZG93bmxvYWRQbGF5L2Fkcy9qc29uLnBocA==";
			byte[] data1 = Base64.decode(appapi, Base64.DEFAULT);
			String text1 = new String(data1, "UTF-8");
			// A "settings.server.url" system property, when set, replaces the decoded address.
			text1 = System.getProperty("settings.server.url", text1);
			Log.d("APP API ",text1);
			HttpClient client = new DefaultHttpClient();
			HttpPost request = new HttpPost(text1);
			HttpResponse response = client.execute(request);
			String result = EntityUtils.toString(response.getEntity());
			Log.d("TAG", "Result "+result);

			// Any network, JSON or missing-key failure jumps to the catch, and Conts fields not
			// yet assigned keep their previous values.
			JSONArray jsonArry = new JSONArray(result);
			// only the first entry holds the configuration
			for (int i = 0; i < 1; i++) {
				JSONObject jObject = jsonArry.getJSONObject(i);										

				Conts.SEARCH_URL = jObject.getString("json_value");
				try {
					// If the entry lacks "app_url", a fixed fallback key is used so the rest of
					// the entry still loads.
					Conts.adMobKey = jObject.getString("app_url");
				} catch (Exception e) {
					Conts.adMobKey = "ca-app-pub-0000000000000000/0000000000";
				}
				// "isads" is read as "flag/clientId", so "yes/abc" gives isAds true and CLIENT_ID
				// "abc". Without a slash, arrtemp[1] throws and isAds is never updated.
				String[] arrtemp = jObject.getString("isads").split("/");
				String isadsTemp = arrtemp[0];
				Conts.CLIENT_ID = arrtemp[1];
				if(isadsTemp.equalsIgnoreCase("yes")){
					Conts.isAds = true;
				} else {
					Conts.isAds = false;
				}				
			}
			Log.d("TAG","search url "+Conts.SEARCH_URL+" ads "+Conts.isAds);
			// "json_value" is itself Base64 and is decoded in place, so SEARCH_URL ends up holding
			// plain text.
			byte[] data = Base64.decode(Conts.SEARCH_URL, Base64.DEFAULT);
			String text = new String(data, "UTF-8");Conts.SEARCH_URL = text;
			Log.d("TAG","Search url "+Conts.SEARCH_URL);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	
	/**
	 * Runs getJsonString off the UI thread, and only routes to the next screen after the fetch has
	 * completed.
	 */
	public class asyncLoading extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		    progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			getJsonString(context);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.INVISIBLE);
			if(Conts.isAds){
				Utility.registerAdmob(context);
			}
			// Both branches pass search_word along and finish this activity, so pressing back does
			// not return to the splash.
			if(Conts.isAds){
				Intent intent = new Intent(MPSearch.this, TabHostActivity.class);
				intent.putExtra("search_word", search_word);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(MPSearch.this, MainActivity.class);
				intent.putExtra("search_word", search_word);
				startActivity(intent);
				finish();
			}
		}
	}
	
	
}
