/*
 * Drives one engine through the callbacks the system would make, with Robolectric's shadowed
 * MediaPlayer. It checks that the stored video plays while the wallpaper is visible and that a
 * changed preference replaces the player on the next show. It also checks that destroying the
 * engine releases the player.
 */
package com.talvenex.cordova.livewallpaperplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	private static final String URL = "https://videos.example/galaxy.mp4";

	@Test
	public void playsTheStoredVideoWhileVisibleAndTakesChangedSettings() {
		List<MediaPlayer> players = new ArrayList<>();
		// Collects the players in creation order: index 0 is the first player and index 1 its
		// replacement.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		for (String url : new String[] {URL, URL + "?2"}) {
			// The shadow plays only sources registered here; each one gets a 60000 ms duration and
			// no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		SharedPreferences userData = service.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		// Committed before the engine exists, so startPlayer in onSurfaceCreated already finds the
		// URL.
		userData.edit().putString("remoteUrl", URL).putString("videoEffect", "vignette")
				.putString("videoEffectParams", "[0.5]").commit();
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		// Runs the asynchronous prepare, whose callback starts playback because the engine is
		// visible.
		shadowMainLooper().idle();
		assertEquals(DataSource.toDataSource(URL), shadowOf(players.get(0)).getDataSource());
		assertTrue(players.get(0).isPlaying());

		engine.onVisibilityChanged(false);
		assertFalse(players.get(0).isPlaying());
		// Any change to the preferences makes them differ from the engine's snapshot, so the next
		// show releases the old player and starts a new one.
		userData.edit().putString("remoteUrl", URL + "?2").commit();
		engine.onVisibilityChanged(true);
		shadowMainLooper().idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(DataSource.toDataSource(URL + "?2"), shadowOf(players.get(1)).getDataSource());
		assertTrue(players.get(1).isPlaying());

		engine.onDestroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
	}
}
