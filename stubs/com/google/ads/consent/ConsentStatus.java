// Stand-in for the consent SDK, which no registry here serves: only what AdmobEUConsentPlugin uses.
package com.google.ads.consent;

public enum ConsentStatus {
	UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
