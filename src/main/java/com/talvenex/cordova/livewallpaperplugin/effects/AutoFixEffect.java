/*
 * Builds a fragment shader that blends each colour toward its smoothstep curve by the stored
 * amount.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class AutoFixEffect implements EffectInterface {
	private double mScale = 0.0;

	public AutoFixEffect(double scale) {
		// Clamped to 0..1, so 1.5 becomes 1.0.
		mScale = (scale < 0.0) ? 0.0 : (scale > 1.0) ? 1.0 : scale;
	}
	public String getShader() {
		return HEADER +
				"  gl_FragColor = vec4(mix(color.rgb, smoothstep(0.0, 1.0, color.rgb), " + mScale + "), color.a);\n" +
				"}\n";
	}
}
