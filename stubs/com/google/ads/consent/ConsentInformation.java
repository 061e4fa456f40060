// Stand-in for the consent SDK, which no registry here serves: only what AdmobEUConsentPlugin uses.
// The status is kept in the app's preferences; with no location server the location is unknown.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
	private static ConsentInformation instance;
	private final Context context;
	private final SharedPreferences prefs;
	private boolean inEeaOrUnknown = true;

	private ConsentInformation(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("ConsentInformation", Context.MODE_PRIVATE);
	}

	public static synchronized ConsentInformation getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ConsentInformation(context.getApplicationContext());
		}
		return instance;
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		for (String publisherId : publisherIds) {
			if (publisherId == null || publisherId.trim().isEmpty()) {
				listener.onFailedToUpdateConsentInfo("Invalid publisher id: '" + publisherId + "'");
				return;
			}
		}
		listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name())));
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return inEeaOrUnknown;
	}

	/** For tests only: there is no location server to say where the request comes from. */
	public void setRequestLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
		this.inEeaOrUnknown = inEeaOrUnknown;
	}

	void setConsentStatus(ConsentStatus status) {
		prefs.edit().putString("status", status.name()).commit();
	}
}
