// Stand-in for the consent SDK, which no registry here serves: only what AdmobEUConsentPlugin uses.
// The form is a plain dialog offering the ad options that were asked for.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
	private Context context;
	private URL privacyUrl;
	private ConsentFormListener listener;
	private final List<ConsentStatus> options = new ArrayList<ConsentStatus>();

	public void load() {
		if (privacyUrl == null) {
			listener.onConsentFormError("No privacy policy URL");
		} else {
			listener.onConsentFormLoaded();
		}
	}

	/**
	 * This stub shows the dialog whether or not load() succeeded; the consent SDK's show() instead
	 * reports an error to the listener when the form has not loaded.
	 */
	public void show() {
		String[] labels = new String[options.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = options.get(i).name().toLowerCase().replace('_', '-') + " ads";
		}
		new AlertDialog.Builder(context).setTitle(privacyUrl.toString()).setCancelable(false)
				.setItems(labels, (dialog, which) -> {
					ConsentInformation.getInstance(context).setConsentStatus(options.get(which));
					listener.onConsentFormClosed(options.get(which), false);
				}).show();
		listener.onConsentFormOpened();
	}

	public static class Builder {
		private final ConsentForm form = new ConsentForm();

		public Builder(Context context, URL privacyUrl) {
			form.context = context;
			form.privacyUrl = privacyUrl;
		}

		public Builder withListener(ConsentFormListener listener) {
			form.listener = listener;
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			form.options.add(ConsentStatus.PERSONALIZED);
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			form.options.add(ConsentStatus.NON_PERSONALIZED);
			return this;
		}

		public ConsentForm build() {
			return form;
		}
	}
}
