package com.talvenex.cordova.livewallpaperplugin.effects;

/** Colour temperature from 0 (cool) through 0.5 (no change) to 1 (warm). */
public class TemperatureEffect implements EffectInterface {
	private double mScale = 0.5;

	public TemperatureEffect(double scale) {
		mScale = (scale < 0.0) ? 0.0 : (scale > 1.0) ? 1.0 : scale;
	}
	public String getShader() {
		// Scale 1 gives shift 0.2, so red rises by 0.2 and blue falls by 0.2; scale 0 does the
		// reverse.
		double shift = (mScale - 0.5) * 0.4;
		return HEADER +
				"  gl_FragColor = vec4(color.rgb + vec3(" + shift + ", 0.0, " + (-shift) + "), color.a);\n" +
				"}\n";
	}
}
