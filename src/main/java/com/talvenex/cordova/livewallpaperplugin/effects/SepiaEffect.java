/*
 * Tints y by a warm factor per channel and caps each channel at 1.0.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class SepiaEffect implements EffectInterface {
	public String getShader() {
		return HEADER +
				"  gl_FragColor = vec4(min(vec3(1.0), y * vec3(1.07, 0.74, 0.43)), color.a);\n" +
				"}\n";
	}
}
