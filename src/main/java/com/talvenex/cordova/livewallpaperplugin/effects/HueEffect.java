package com.talvenex.cordova.livewallpaperplugin.effects;

/** Turns the hue by the given degrees around the grey axis. */
public class HueEffect implements EffectInterface {
	private double mDegrees = 0.0;

	public HueEffect(double degrees) {
		mDegrees = degrees;
	}
	public String getShader() {
		double radians = Math.toRadians(mDegrees);
		return HEADER +
				"  vec3 k = vec3(0.57735);\n" +
				"  gl_FragColor = vec4(color.rgb * " + Math.cos(radians) + " + cross(k, color.rgb) * " + Math.sin(radians) +
				"    + k * dot(k, color.rgb) * " + (1.0 - Math.cos(radians)) + ", color.a);\n" +
				"}\n";
	}
}
