/*
 * Runs the Cordova plugins declared in config.xml against a mocked web view under Robolectric.
 * send passes an action to PluginManager under a fresh callback id, reply waits for the result
 * posted for that id, and exec does both. Each test starts with fresh preferences, so the consent
 * status begins unknown.
 */
package com.talvenex.cordova;

import static org.junit.Assert.*;
import static org.apache.cordova.PluginResult.Status.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInformation;
import com.talvenex.cordova.livewallpaperplugin.LiveWallpaperService;

import org.apache.cordova.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	private static final String NPA = "{\"eea\":true,\"adExtras\":{\"npa\":\"1\"}}";
	private static final String PERSONALIZED = "{\"eea\":true,\"adExtras\":{}}";
	private final CordovaWebView webView = mock(CordovaWebView.class);
	private AppCompatActivity activity;
	private PluginManager pluginManager;
	private int callbacks;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(AppCompatActivity.class);
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(activity);
		// The plugin entries come from the app's config.xml, so only the plugins declared there
		// can be reached.
		pluginManager = new PluginManager(webView, new CordovaInterfaceImpl(activity), parser.getPluginEntries());
	}

	private String send(String service, String action, String args) {
		// The counter makes each id unique, e.g. LiveWallpaperPlugin0 and then
		// LiveWallpaperPlugin1, so reply does not pick up an earlier call's result.
		String callbackId = service + callbacks++;
		pluginManager.exec(service, action, callbackId, args);
		return callbackId;
	}

	private PluginResult reply(String callbackId) {
		ArgumentCaptor<PluginResult> result = ArgumentCaptor.forClass(PluginResult.class);
		// Waits up to 10 seconds, for plugins that answer on another thread or after a dialog.
		verify(webView, timeout(10000)).sendPluginResult(result.capture(), eq(callbackId));
		return result.getValue();
	}

	private PluginResult exec(String service, String action, String args) {
		return reply(send(service, action, args));
	}

	private SharedPreferences userData() {
		return activity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
	}

	@Test
	public void signFetchPropsSignsTheValuesInKeyOrder() {
		PluginResult result = exec("SimpleAuthPlugin", "signFetchProps", "[{\"b\":\"2\",\"c\":3,\"a\":\"1\"}]");
		assertEquals("{\"headers\":{\"X-LWP-AUTH\":\"bdfb98867a3bd131b7024c56bd8aed924974b1f1\"}}", result.getMessage());
		// Cordova answers JSON_EXCEPTION when execute throws JSONException, here for a string in
		// place of an object; getStatus returns the status ordinal.
		assertEquals(JSON_EXCEPTION.ordinal(), exec("SimpleAuthPlugin", "signFetchProps", "[\"a\"]").getStatus());
	}

	@Test
	public void setLiveWallpaperStoresTheUrlAndOpensThePicker() {
		assertEquals(OK.ordinal(), exec("LiveWallpaperPlugin", "setLiveWallpaper", "[\"https://videos.example/a.mp4\"]").getStatus());
		assertEquals("https://videos.example/a.mp4", userData().getString("remoteUrl", null));
		// The plugin opens the system live-wallpaper picker with LiveWallpaperService preselected;
		// that service reads the stored remoteUrl.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		assertEquals(new ComponentName(activity, LiveWallpaperService.class),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	@Test
	public void setEffectStoresTheEffectAndRemovesMissingParams() {
		exec("LiveWallpaperPlugin", "setEffect", "[\"vignette\",[0.5]]");
		assertEquals("[0.5]", userData().getString("videoEffectParams", null));
		// A call without params removes the old ones, and LiveWallpaperService then reads the
		// params as null.
		exec("LiveWallpaperPlugin", "setEffect", "[\"sepia\"]");
		assertEquals("sepia", userData().getString("videoEffect", null));
		assertFalse(userData().contains("videoEffectParams"));
	}

	@Test
	public void setStretchToFillIsStored() {
		// Uses send without reply, so no result is awaited and the preference must already be
		// stored when exec returns.
		send("LiveWallpaperPlugin", "setStretchToFill", "[true]");
		assertTrue(userData().getBoolean("stretchToFill", false));
	}

	@Test
	public void getAdvertisingIdFailsWithoutPlayServices() {
		assertEquals(ERROR.ordinal(), exec("LiveWallpaperPlugin", "getAdvertisingId", "[]").getStatus());
	}

	@Test
	public void facebookAdNetworkPluginIsLoadedAndHandlesNoAction() {
		// The plugin is registered but answers INVALID_ACTION, which Cordova sends when execute
		// returns false.
		assertEquals(INVALID_ACTION.ordinal(), exec("FacebookAdNetworkPlugin", "loadAd", "[]").getStatus());
	}

	@Test
	public void requestInfoOrShowDialogAsksWhileConsentIsUnknown() {
		String callbackId = send("AdmobEUConsentPlugin", "requestInfoOrShowDialog", "[\"pub-1\"]");
		// Item 1 of the dialog gives the non-personalized reply, and item 0 the personalized one.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(NPA, reply(callbackId).getMessage());
		// The second request is answered from the stored choice without a new dialog; otherwise
		// reply would wait for a click that never comes.
		assertEquals(NPA, exec("AdmobEUConsentPlugin", "requestInfoOrShowDialog", "[\"pub-1\"]").getMessage());
	}

	@Test
	public void showDialogStoresThePersonalizedChoice() {
		String callbackId = send("AdmobEUConsentPlugin", "showDialog", "[]");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(PERSONALIZED, reply(callbackId).getMessage());
		assertEquals(PERSONALIZED, exec("AdmobEUConsentPlugin", "requestInfoOrShowDialog", "[\"pub-1\"]").getMessage());
	}

	@Test
	public void requestInfoOrShowDialogOutsideTheEeaAndOnBadIds() {
		// A blank publisher id fails the consent update, and a missing argument gives
		// JSON_EXCEPTION.
		assertEquals(ERROR.ordinal(), exec("AdmobEUConsentPlugin", "requestInfoOrShowDialog", "[\" \"]").getStatus());
		assertEquals(JSON_EXCEPTION.ordinal(), exec("AdmobEUConsentPlugin", "requestInfoOrShowDialog", "[]").getStatus());
		ConsentInformation.getInstance(activity).setRequestLocationInEeaOrUnknown(false);
		// Outside the EEA the reply comes at once, with an empty adExtras.
		assertEquals("{\"eea\":false,\"adExtras\":{}}",
				exec("AdmobEUConsentPlugin", "requestInfoOrShowDialog", "[\"pub-1\"]").getMessage());
	}
}
