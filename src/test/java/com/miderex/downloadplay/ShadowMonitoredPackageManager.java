package com.miderex.downloadplay;

import android.app.ApplicationPackageManager;
import android.os.IRemoteCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Lets the package manager take a package monitor, as a device's does (ShareActionProvider
 * registers one); Robolectric's refuses it on SDK 35. No package changes during a test, so the
 * monitor is never called.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowMonitoredPackageManager extends ShadowApplicationPackageManager {

	@Implementation
	protected void registerPackageMonitorCallback(IRemoteCallback callback, int userId) {
	}

	@Implementation
	protected void unregisterPackageMonitorCallback(IRemoteCallback callback) {
	}
}
