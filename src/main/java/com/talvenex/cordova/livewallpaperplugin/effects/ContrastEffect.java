/*
 * Scales each channel's distance from mid-grey 0.5 by the stored factor, so 2.0 turns 0.75 into
 * 1.0.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class ContrastEffect implements EffectInterface {
	private double mContrast = 1.0;

	public ContrastEffect(double contrast) {
		mContrast = contrast;
	}
	public String getShader() {
		return HEADER +
				"  gl_FragColor = vec4((color.rgb - 0.5) * " + mContrast + " + 0.5, color.a);\n" +
				"}\n";
	}
}
