/*
 * Outputs grey from y stretched by smoothstep: y at or below 0.2 gives black, and y at or above
 * 0.8 gives white.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class BlackAndWhiteEffect implements EffectInterface {
	public String getShader() {
		return HEADER +
				"  gl_FragColor = vec4(vec3(smoothstep(0.2, 0.8, y)), color.a);\n" +
				"}\n";
	}
}
