/*
 * Lets JavaScript configure a live wallpaper by writing settings into the private "UserData"
 * shared preferences and opening the system picker for LiveWallpaperService. The keys remoteUrl,
 * videoEffect, videoEffectParams and stretchToFill are the state these actions share with anything
 * that reads the same file. The setter actions commit synchronously and reply at once with a fixed
 * string. getAdvertisingId instead runs on Cordova's thread pool and replies later.
 */
package com.talvenex.cordova.livewallpaperplugin;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveWallpaperPlugin extends CordovaPlugin {
	private static final String LOGTAG = "LiveWallpaperPlugin";
	private static final int REQUEST_CODE = 0;
	

	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

		// The reply is sent after the preference is committed and the picker activity has been
		// started.
		if ("setLiveWallpaper".equals(action)) {
			setLiveWallpaper(args.getString(0));
			callbackContext.success("RETURNING FROM JAVA PART");
		} else if ("setEffect".equals(action)) {
			// optJSONArray yields null when the second argument is missing or not an array, and
			// setEffect then removes any stored params.
			setEffect(args.getString(0), args.optJSONArray(1));
			callbackContext.success("RETURNING FROM JAVA PART");
		} else if ("getAdvertisingId".equals(action)) {
			getAdvertisingId(callbackContext);
		} else if ("setStretchToFill".equals(action)) {
			setStretchToFill(args.getBoolean(0));
			callbackContext.success("RETURNING FROM JAVA PART");
		} else {
			return false;
		}
		return true;
	}

	private void setStretchToFill(boolean stretchToFill) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean("stretchToFill", stretchToFill);
		// commit() writes synchronously, so the value is on disk before the success reply.
		editor.commit();
	}
	
	private void setLiveWallpaper(String remoteUrl) {
		Log.d(LOGTAG, "setLiveWallpaper");
		SharedPreferences.Editor editor = getEditor();
		// The URL is saved before the picker opens, so it is already stored when the wallpaper
		// starts.
		editPreference(editor, "remoteUrl", remoteUrl);
		editor.commit();

		String packageName = cordova.getActivity().getPackageName();
		String className = LiveWallpaperService.class.getCanonicalName();
		ComponentName component = new ComponentName(packageName, className);
		// The intent names this app's package plus LiveWallpaperService's canonical class name, so
		// the system preview opens directly on that wallpaper.
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
		cordova.getActivity().startActivity(intent);

	}

	private void setEffect(String effect, JSONArray params) {
		Log.d(LOGTAG, "setEffect " + effect);
		SharedPreferences.Editor editor = getEditor();
		editPreference(editor, "videoEffect", effect);
		if (params == null) {
			// Removing the key keeps params from an earlier effect from being applied to the new
			// one.
			editPreference(editor, "videoEffectParams", null);
		}
		else {
			Log.d(LOGTAG, "setEffect params " + params.toString());
			// The params are stored as JSON text, for example "[0.5]".
			editPreference(editor, "videoEffectParams", params.toString());
		}
		editor.commit();
	}

	/**
	 * Each call returns a fresh editor, so changes take effect only when the caller commits that
	 * same editor.
	 */
	private SharedPreferences.Editor getEditor() {
		SharedPreferences sharedPrefs = cordova.getActivity().getSharedPreferences("UserData",
				Context.MODE_PRIVATE);
		return sharedPrefs.edit();
	}

	private void editPreference(SharedPreferences.Editor editor, String key, String value) {
		// Both a Java null and the literal text "null" from JavaScript remove the key instead of
		// storing it.
		if (value == null || "null".equals(value)) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
	}
	
	private void getAdvertisingId(final CallbackContext callbackContext) {
		// getAdvertisingIdInfo blocks and may not run on the main thread, hence the thread pool.
		cordova.getThreadPool().execute(new Runnable() { 
			public void run() {
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(cordova.getActivity());
					JSONObject resp = new JSONObject();
					resp.put("id", adInfo.getId());
					// isLAT is true when the user has limited ad tracking.
					resp.put("isLAT", adInfo.isLimitAdTrackingEnabled());
					callbackContext.success(resp);
				} catch (JSONException e) {
				} catch (IOException e) {
					callbackContext.error(e.getMessage());
				} catch (GooglePlayServicesRepairableException e) {
					callbackContext.error(e.getMessage());
				} catch (GooglePlayServicesNotAvailableException e) {
					callbackContext.error(e.getMessage());
				}
			}
		});
	}
}
