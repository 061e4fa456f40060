/*
 * Each engine draws a looping video on the wallpaper with OpenGL ES 2. onSurfaceCreated makes an
 * EGL context current, and startPlayer has MediaPlayer decode into a SurfaceTexture. onPrepared
 * then builds the effect's shader program and the quad, and onFrameAvailable draws every frame.
 * onVisibilityChanged pauses, resumes, or rebuilds everything when the stored preferences differ
 * from the snapshot in settings. release frees the player, texture, program and EGL objects.
 */
package com.talvenex.cordova.livewallpaperplugin;

import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.talvenex.cordova.livewallpaperplugin.effects.EffectFactory;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plays the video at the stored remoteUrl as the wallpaper, looping, through the stored effect's
 * shader. The settings are those LiveWallpaperPlugin writes to the private "UserData" preferences.
 */
public class LiveWallpaperService extends WallpaperService {
	private static final String LOGTAG = "LiveWallpaperService";
	/**
	 * Passes the quad's positions through as given and runs each texture coordinate through the
	 * SurfaceTexture transform; the effect shaders read the varying vTextureCoord.
	 */
	private static final String VERTEX_SHADER =
			"uniform mat4 uSTMatrix;\n" +
			"attribute vec2 aPosition;\n" +
			"attribute vec4 aTextureCoord;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main() {\n" +
			"  gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
			"  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
			"}\n";

	@Override
	public Engine onCreateEngine() {
		return new VideoEngine();
	}

	private class VideoEngine extends Engine implements SurfaceTexture.OnFrameAvailableListener {
		private EGLDisplay display;
		private EGLContext context;
		private EGLSurface eglSurface;
		private SurfaceTexture surfaceTexture;
		private MediaPlayer player;
		/**
		 * prepared is true only from onPrepared until the next releasePlayer, so start() is only
		 * called on a prepared player.
		 */
		private boolean visible, prepared, stretchToFill;
		// The settings the player was started with.
		private String settings;
		private int program, width, height;
		private float videoAspect;
		private final float[] stMatrix = new float[16];
		/**
		 * Four vertices of interleaved x, y, u, v floats (16 floats, 64 bytes), direct and in
		 * native order because glVertexAttribPointer reads them as client memory on each draw.
		 */
		private final FloatBuffer vertices = ByteBuffer.allocateDirect(16 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();

		private SharedPreferences userData() {
			return getSharedPreferences("UserData", MODE_PRIVATE);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			// A context and window surface must be current before any GLES20 call, including the
			// texture creation below, so the EGL steps come first.
			display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			EGL14.eglInitialize(display, new int[2], 0, new int[2], 1);
			EGLConfig[] configs = new EGLConfig[1];
			EGL14.eglChooseConfig(display, new int[] {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
					EGL14.EGL_NONE}, 0, configs, 0, 1, new int[1], 0);
			context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
					new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
			eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], holder.getSurface(),
					new int[] {EGL14.EGL_NONE}, 0);
			EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);

			int[] texture = new int[1];
			GLES20.glGenTextures(1, texture, 0);
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
			surfaceTexture = new SurfaceTexture(texture[0]);
			surfaceTexture.setOnFrameAvailableListener(this);
			// The program is not built here, because the effects need the video size, which is
			// known only in onPrepared.
			startPlayer();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.width = width;
			this.height = height;
			layout();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Stored first, so an onPrepared that arrives later knows whether to start playback.
			this.visible = visible;
			if (!visible) {
				if (player != null && player.isPlaying()) {
					player.pause();
				}
			} else if (!userData().getAll().toString().equals(settings)) {
				// The shader bakes the settings in, so changed ones need a new player and program.
				startPlayer();
			} else if (prepared) {
				// Settings are unchanged, so a prepared player resumes here; one still preparing
				// is started by onPrepared instead.
				player.start();
			}
		}

		private void startPlayer() {
			releasePlayer();
			// The snapshot is taken even when no URL is stored, so unchanged preferences do not
			// retry on every visibility change.
			settings = userData().getAll().toString();
			String remoteUrl = userData().getString("remoteUrl", null);
			if (remoteUrl == null) {
				return;
			}
			player = new MediaPlayer();
			Surface surface = new Surface(surfaceTexture);
			player.setSurface(surface);
			surface.release();
			player.setLooping(true);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					// Gets the video size, e.g. 1920x1080, which sizes the effect and sets
					// videoAspect for layout.
					buildProgram(mp.getVideoWidth(), mp.getVideoHeight());
					if (visible) {
						mp.start();
					}
				}
			});
			try {
				player.setDataSource(remoteUrl);
				player.prepareAsync();
			} catch (IOException e) {
				Log.e(LOGTAG, "cannot play " + remoteUrl, e);
			}
		}

		private void buildProgram(int videoWidth, int videoHeight) {
			SharedPreferences prefs = userData();
			JSONArray params = null;
			try {
				// A missing key gives the text "null", which JSONArray rejects, so params stays
				// null; stored text that is not an array does the same.
				params = new JSONArray(prefs.getString("videoEffectParams", "null"));
			} catch (JSONException e) {
				// none stored
			}
			String fragment = EffectFactory.getEffect(prefs.getString("videoEffect", null), params,
					videoWidth, videoHeight).getShader();
			GLES20.glDeleteProgram(program);
			program = GLES20.glCreateProgram();
			GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
			GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragment));
			GLES20.glLinkProgram(program);
			stretchToFill = prefs.getBoolean("stretchToFill", false);
			videoAspect = (float) videoWidth / videoHeight;
			layout();
		}

		private int compileShader(int type, String source) {
			int shader = GLES20.glCreateShader(type);
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			return shader;
		}

		/** Fills the screen, or keeps the video's aspect inside it. */
		private void layout() {
			// ratio compares the video's shape with the screen's: a 1920x1080 video on a 1080x1920
			// screen gives 1.778 * 1920 / 1080 = 3.16, so scaleY = 0.316, giving full width and a
			// band 31.6% high.
			float scaleX = 1f, scaleY = 1f, ratio = videoAspect * height / width;
			if (!stretchToFill && ratio > 1f) {
				scaleY = 1f / ratio;
			} else if (!stretchToFill && ratio < 1f) {
				scaleX = ratio;
			}
			// clear() rewinds to position 0; without it a second put would start at 16 and
			// overflow the buffer.
			vertices.clear();
			vertices.put(new float[] {-scaleX, -scaleY, 0f, 0f, scaleX, -scaleY, 1f, 0f,
					-scaleX, scaleY, 0f, 1f, scaleX, scaleY, 1f, 1f});
		}

		@Override
		public void onFrameAvailable(SurfaceTexture texture) {
			// After release surfaceTexture is null, so a late frame from the freed texture is
			// dropped.
			if (texture != surfaceTexture) {
				return;
			}
			texture.updateTexImage();
			texture.getTransformMatrix(stMatrix);
			GLES20.glViewport(0, 0, width, height);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			GLES20.glUseProgram(program);
			GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, stMatrix, 0);
			// Offset 0 points aPosition at floats 0-1 and offset 2 points aTextureCoord at floats
			// 2-3, each with a 16-byte stride to the next vertex; the vec4 attribute gets z = 0
			// and w = 1 from GL defaults.
			for (int offset = 0; offset < 4; offset += 2) {
				int attribute = GLES20.glGetAttribLocation(program, offset == 0 ? "aPosition" : "aTextureCoord");
				vertices.position(offset);
				GLES20.glVertexAttribPointer(attribute, 2, GLES20.GL_FLOAT, false, 16, vertices);
				GLES20.glEnableVertexAttribArray(attribute);
			}
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			EGL14.eglSwapBuffers(display, eglSurface);
		}

		private void releasePlayer() {
			if (player != null) {
				player.release();
				player = null;
			}
			prepared = false;
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			release();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			release();
			super.onDestroy();
		}

		/**
		 * onSurfaceDestroyed and onDestroy can both call this; the surfaceTexture null check lets
		 * only the first call free the GL state.
		 */
		private void release() {
			releasePlayer();
			if (surfaceTexture != null) {
				surfaceTexture.release();
				surfaceTexture = null;
				GLES20.glDeleteProgram(program);
				program = 0;
				EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
				EGL14.eglDestroySurface(display, eglSurface);
				EGL14.eglDestroyContext(display, context);
				EGL14.eglTerminate(display);
			}
		}
	}
}
