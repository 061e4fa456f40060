/*
 * Pushes red and green through smoothstep and squeezes blue into the range 0.25..0.75.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class CrossProcessEffect implements EffectInterface {
	public String getShader() {
		return HEADER +
				"  gl_FragColor = vec4(smoothstep(0.0, 1.0, color.rg), 0.25 + color.b * 0.5, color.a);\n" +
				"}\n";
	}
}
