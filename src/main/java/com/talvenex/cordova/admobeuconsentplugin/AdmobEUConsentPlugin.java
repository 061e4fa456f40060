/*
 * Reports EU ad-consent state to JavaScript through the Google consent SDK, using two Cordova
 * actions. "requestInfoOrShowDialog" fetches consent info for one publisher id and answers at once
 * when the user is outside the EEA or consent is already known. When the status is UNKNOWN inside
 * the EEA, it builds a consent form on the UI thread, and the form's close callback sends the
 * answer. "showDialog" goes straight to the form. Each success reply comes from returnResponse,
 * and the form is kept in a field so its load listener can show it.
 */
package com.talvenex.cordova.admobeuconsentplugin;

import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmobEUConsentPlugin extends CordovaPlugin {
	private static final String LOGTAG = "AdmobEUConsentPlugin";
	private ConsentForm consentForm;
	
	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

		// The publisher id is args[0]; if it is missing, getString throws a JSONException, which
		// leaves execute without a reply.
		if ("requestInfoOrShowDialog".equals(action)) {
			requestInfoOrShowDialog(args.getString(0), callbackContext);
		} else if ("showDialog".equals(action)) {
			buildAndShowConsentForm(callbackContext);
		} else {
			// Returning false tells Cordova the action is not handled here.
			return false;
		}
		// True only means the action was accepted; the actual reply arrives later from an SDK
		// listener through callbackContext.
		return true;
	}

	private void requestInfoOrShowDialog(String pubId, final CallbackContext callbackContext) {
		Log.d(LOGTAG, "requestInfoOrShowDialog " + pubId);
		final ConsentInformation consentInformation = ConsentInformation.getInstance(cordova.getActivity());
		// The SDK takes an array of ids, but only the single id from JavaScript is sent.
		String[] publisherIds = {pubId};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(final ConsentStatus consentStatus) {
				Log.d(LOGTAG, "onConsentInfoUpdated ");
				// Consent is only needed when the location is in the EEA or cannot be determined.
				if (consentInformation.isRequestLocationInEeaOrUnknown()) {
					// show dialog
					if (consentStatus == ConsentStatus.UNKNOWN) {
						buildAndShowConsentForm(callbackContext);
					}
					else if (consentStatus == ConsentStatus.PERSONALIZED){
						returnResponse(true, false, callbackContext);
					}
					else { // NON_PERSONALIZED
						returnResponse(true, true, callbackContext);
					}
				} 
				else { // user from other country
					// Outside the EEA the consent status is ignored, and the reply is
					// {"eea":false,"adExtras":{}}.
					returnResponse(false, false, callbackContext);
				}
			}
				
			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				callbackContext.error(errorDescription);
			}
		});

	}

	private void buildAndShowConsentForm(final CallbackContext callbackContext) {
		// The form is built, loaded and shown inside a UI-thread Runnable, so this method returns
		// before any reply is sent.
		cordova.getActivity().runOnUiThread(new Runnable() {
			  public void run() {
				URL privacyUrl = null;
				try {
					// If URL construction throws, privacyUrl stays null and is still passed to the
					// builder.
					privacyUrl = new URL("https://www.app-host.example/app-privacy-policy");
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

				// The listener reads this field, so it must be assigned before load() fires
				// onConsentFormLoaded; a later call replaces it.
				consentForm = new ConsentForm.Builder(cordova.getActivity(), privacyUrl)
				        .withListener(new ConsentFormListener() {
				            // show() is only reached after a successful load, so a load failure
				            // goes to onConsentFormError instead.
				            @Override
				            public void onConsentFormLoaded() {
				                // Consent form loaded successfully.
				                consentForm.show();
				            }
				
				            @Override
				            public void onConsentFormOpened() {
				                // Consent form was displayed.
				            }
				
				            @Override
				            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
				            	// Only PERSONALIZED avoids the npa flag; every other closing
				            	// status, including UNKNOWN, counts as non-personalized, and
				            	// userPrefersAdFree is not read.
				            	if (consentStatus == ConsentStatus.PERSONALIZED) {
				            		returnResponse(true, false, callbackContext);
				            	}
				            	else {
				            		returnResponse(true, true, callbackContext);
				            	}
				            }
				
				            @Override
				            public void onConsentFormError(String errorDescription) {
				            	callbackContext.error(errorDescription);
				            }
				        })
				        .withPersonalizedAdsOption()
				        .withNonPersonalizedAdsOption()
				        .build();
		
				// Loading is asynchronous, so the form appears only when onConsentFormLoaded runs.
				consentForm.load();
			  }
			});
	}
	
	/**
	 * Example: (true, true) gives {"eea":true,"adExtras":{"npa":"1"}}, while (true, false) gives
	 * {"eea":true,"adExtras":{}}.
	 */
	private void returnResponse(boolean isEea, boolean isNpa, final CallbackContext callbackContext) {
		JSONObject resp = new JSONObject();
		try {
			resp.put("eea", isEea);
			JSONObject adExtras = new JSONObject();
			if (isNpa) {
				// The npa value is the string "1", not a number, and the key is absent rather than
				// "0" for personalized ads.
				adExtras.put("npa", "1");		
			}
			resp.put("adExtras", adExtras);
		} catch (JSONException e) {
		}
		callbackContext.success(resp);
	}

}
