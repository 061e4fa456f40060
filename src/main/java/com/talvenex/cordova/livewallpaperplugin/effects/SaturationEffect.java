/*
 * Mixes from grey y toward the colour by 1 + scale: -1 gives grey, 0 leaves it unchanged, and 1
 * doubles the distance from grey.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class SaturationEffect implements EffectInterface {
	private double mScale = 0.0;

	public SaturationEffect(double scale) {
		mScale = (scale < -1.0) ? -1.0 : (scale > 1.0) ? 1.0 : scale;
	}
	public String getShader() {
		return HEADER +
				"  gl_FragColor = vec4(mix(vec3(y), color.rgb, " + (1.0 + mScale) + "), color.a);\n" +
				"}\n";
	}
}
