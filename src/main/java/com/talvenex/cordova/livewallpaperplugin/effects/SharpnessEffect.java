/*
 * Builds an unsharp-mask shader: it averages the four neighbours one video pixel away and adds
 * back the colour's difference from that blur.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class SharpnessEffect implements EffectInterface {
	private double mScale = 0.0;
	private int mWidth = 0, mHeight = 0;

	public SharpnessEffect(double scale, int videoWidth, int videoHeight) {
		mScale = (scale < 0.0) ? 0.0 : (scale > 1.0) ? 1.0 : scale;
		mWidth = videoWidth;
		mHeight = videoHeight;
	}
	public String getShader() {
		// The steps are one texel, so a width of 1920 gives dx = 1/1920.
		return HEADER +
				"  vec2 dx = vec2(" + (1.0 / mWidth) + ", 0.0), dy = vec2(0.0, " + (1.0 / mHeight) + ");\n" +
				"  vec3 blur = (texture2D(sTexture, vTextureCoord + dx).rgb + texture2D(sTexture, vTextureCoord - dx).rgb\n" +
				"    + texture2D(sTexture, vTextureCoord + dy).rgb + texture2D(sTexture, vTextureCoord - dy).rgb) * 0.25;\n" +
				"  gl_FragColor = vec4(color.rgb + (color.rgb - blur) * " + (mScale * 2.0) + ", color.a);\n" +
				"}\n";
	}
}
