package com.miderex.downloadplay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/**
 * Starts the app as a person would, with Robolectric as the device and the stand-in server as its
 * servers, and prints the screen it opens with the rows it lists. Not a test: run it with
 * `mvn -B test -Dtest=StartApp`, and add -Dads=no for settings that leave ads off.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Device.setUp();
		StandInServer server = Device.server(!"no".equals(System.getProperty("ads")));
		Device.deviceSongs();
		Device.musicService();
		try {
			Intent next = Device.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
			Activity screen = Device.open(next, Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class));
			ListView list = (ListView) screen.findViewById(R.id.el);
			Device.idleUntil(() -> list.getAdapter() != null && !Device.loading(screen));

			System.out.println("\n" + screen.getClass().getSimpleName() + ": " + screen.getActionBar().getTitle()
					+ ", tab \"" + Device.text(screen.findViewById(R.id.textview_search)) + "\"");
			for (int i = 0; i < list.getCount(); i++) {
				View row = Device.row(list, i);
				System.out.println("  " + Device.text(row.findViewById(R.id.title)) + " | "
						+ Device.text(row.findViewById(R.id.textView_time)) + " | "
						+ Device.text(row.findViewById(R.id.textView_size)));
			}
			System.out.println();
		} finally {
			server.stop();
		}
	}
}
