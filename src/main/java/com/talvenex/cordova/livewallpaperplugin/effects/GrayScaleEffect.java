/*
 * Outputs the header's y in all three channels and keeps alpha.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class GrayScaleEffect implements EffectInterface {
	public String getShader() {
		return HEADER +
				"  gl_FragColor = vec4(vec3(y), color.a);\n" +
				"}\n";
	}
}
