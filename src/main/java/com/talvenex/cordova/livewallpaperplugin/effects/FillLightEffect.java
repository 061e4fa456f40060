/*
 * Blends each colour toward the lift 1 - (1 - c)², weighted by strength times (1 - y), so darker
 * pixels get more.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class FillLightEffect implements EffectInterface {
	private double mStrength = 0.0;

	public FillLightEffect(double strength) {
		mStrength = (strength < 0.0) ? 0.0 : (strength > 1.0) ? 1.0 : strength;
	}
	public String getShader() {
		return HEADER +
				"  vec3 lifted = 1.0 - (1.0 - color.rgb) * (1.0 - color.rgb);\n" +
				"  gl_FragColor = vec4(mix(color.rgb, lifted, " + mStrength + " * (1.0 - y)), color.a);\n" +
				"}\n";
	}
}
