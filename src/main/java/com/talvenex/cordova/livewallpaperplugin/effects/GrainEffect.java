/*
 * Builds a shader that adds noise to each colour; the noise stays fixed per video pixel from frame
 * to frame.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class GrainEffect implements EffectInterface {
	private double mStrength = 0.0;
	private int mWidth = 0, mHeight = 0;

	public GrainEffect(double strength, int videoWidth, int videoHeight) {
		mStrength = (strength < 0.0) ? 0.0 : (strength > 1.0) ? 1.0 : strength;
		mWidth = videoWidth;
		mHeight = videoHeight;
	}
	public String getShader() {
		return HEADER +
				"  vec2 pixel = floor(vTextureCoord * vec2(" + (double) mWidth + ", " + (double) mHeight + "));\n" +
				"  float n = fract(sin(dot(pixel, vec2(12.9898, 78.233))) * 43758.5453) - 0.5;\n" +
				"  gl_FragColor = vec4(color.rgb + n * " + (mStrength * 0.5) + ", color.a);\n" +
				"}\n";
	}
}
