package com.talvenex.cordova.livewallpaperplugin.effects;

public interface EffectInterface {
	/**
	 * Returns complete fragment shader source. VignetteEffect's version samples an external OES
	 * texture.
	 */
	abstract String getShader();
}
