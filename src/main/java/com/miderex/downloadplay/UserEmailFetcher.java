package com.miderex.downloadplay;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Finds the e-mail address sent to the notification server: the name of the device's first Google
 * account.
 */
public class UserEmailFetcher {

	/**
	 * Returns null when the device holds no Google account.
	 */
	public static String getEmail(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : null;
	}
}
