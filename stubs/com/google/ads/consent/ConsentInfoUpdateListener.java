// Stand-in for the consent SDK, which no registry here serves: only what AdmobEUConsentPlugin uses.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
	void onConsentInfoUpdated(ConsentStatus consentStatus);

	void onFailedToUpdateConsentInfo(String errorDescription);
}
