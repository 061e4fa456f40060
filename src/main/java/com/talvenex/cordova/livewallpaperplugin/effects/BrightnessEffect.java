/*
 * Builds a shader that multiplies each colour channel by the stored factor.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class BrightnessEffect implements EffectInterface {
	private double mBrightness = 1.0;

	public BrightnessEffect(double brightness) {
		// A negative factor becomes 0, which gives black; there is no upper limit.
		mBrightness = (brightness < 0.0) ? 0.0 : brightness;
	}
	public String getShader() {
		return HEADER +
				"  gl_FragColor = vec4(color.rgb * " + mBrightness + ", color.a);\n" +
				"}\n";
	}
}
