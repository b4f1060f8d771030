/*
 * Holds process-wide static settings that other code reads and may overwrite, such as the ad unit
 * key, the ads flag, shared typefaces and two category indexes, plus a helper that shows a styled
 * long toast.
 */
package com.miderex.downloadplay.Conts;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Toast;

public  class Conts {
	public static String CLIENT_ID;

    public static String APP_NAME="Mp3 song play";
    public static String COUNT_MAIN="mainitems";
    public static String NET_MESSAGE="Please enable internet for see updated images";
    public static Typeface typeface1,typeface2,typeface3,typeface4;
      public static String adMobKey="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
      public static boolean isAds=false;
	  public static String APP_LINK="https://play.google.com/store/apps/details?id=com.miderex.downloadplay";
	  public static String SEARCH_URL;
      public static int indexMainCategory=0;public static int indexCategory=0;
	public static void showToast(Context contx, String msg) {
		// A two-color top-to-bottom gradient with corner radius 50 replaces the toast view's own
		// background before the toast is shown.
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xffeb83f1,0xffc804df});
		gd.setCornerRadius(50);
		Toast toast = Toast.makeText(contx, msg, Toast.LENGTH_LONG);
		View toastView = toast.getView();
		toastView.setBackgroundDrawable(gd);
		toast.show();
	}

	
}
