/*
 * Stand-in for the ads library's AdRequest (no registry serves that library). There is no ad
 * network here, so a request carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
