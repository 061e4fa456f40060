/*
 * Passes the colour through unchanged; the factory also returns it for unknown names.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class NoEffect implements EffectInterface {
	public String getShader() {
		return HEADER +
				"  gl_FragColor = color;\n" +
				"}\n";
	}
}
