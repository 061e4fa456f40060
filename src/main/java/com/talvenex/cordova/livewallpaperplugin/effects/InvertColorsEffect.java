/*
 * Replaces each colour channel c with 1 - c and leaves alpha unchanged.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class InvertColorsEffect implements EffectInterface {
	public String getShader() {
		return HEADER +
				"  gl_FragColor = vec4(1.0 - color.rgb, color.a);\n" +
				"}\n";
	}
}
