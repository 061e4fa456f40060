/*
 * Reuses DocumentaryEffect's vignette. Mixing with factor 1.5 carries the smoothstep colour
 * further away from grey y, which raises saturation, before lumen darkens the edges.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class LomoishEffect implements EffectInterface {
	private int mWidth = 0, mHeight = 0;

	public LomoishEffect(int videoWidth, int videoHeight) {
		mWidth = videoWidth;
		mHeight = videoHeight;
	}
	public String getShader() {
		return HEADER +
				DocumentaryEffect.vignette(mWidth, mHeight) +
				"  vec3 c = mix(vec3(y), smoothstep(0.0, 1.0, color.rgb), 1.5);\n" +
				"  gl_FragColor = vec4(c * lumen, color.a);\n" +
				"}\n";
	}
}
