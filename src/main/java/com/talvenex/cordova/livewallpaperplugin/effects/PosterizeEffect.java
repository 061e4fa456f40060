/*
 * Cuts each channel to the levels 0, 1/3, 2/3 and 1; min keeps an input of 1.0 at the top level.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class PosterizeEffect implements EffectInterface {
	public String getShader() {
		return HEADER +
				"  gl_FragColor = vec4(min(floor(color.rgb * 4.0), 3.0) / 3.0, color.a);\n" +
				"}\n";
	}
}
