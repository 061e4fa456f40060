/*
 * Raises each channel to the stored power, without clamping: 0.5 lifts 0.25 to 0.5, and 2.0 lowers
 * it to 0.0625.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class GammaEffect implements EffectInterface {
	private double mGamma = 1.0;

	public GammaEffect(double gamma) {
		mGamma = gamma;
	}
	public String getShader() {
		return HEADER +
				"  gl_FragColor = vec4(pow(color.rgb, vec3(" + mGamma + ")), color.a);\n" +
				"}\n";
	}
}
