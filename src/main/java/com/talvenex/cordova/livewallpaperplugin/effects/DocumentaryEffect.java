/*
 * Builds a shader that gives grey from y, darkened toward the edges by lumen; vignette() also
 * supplies lumen to LomoishEffect.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class DocumentaryEffect implements EffectInterface {
	private int mWidth = 0, mHeight = 0;

	public DocumentaryEffect(int videoWidth, int videoHeight) {
		mWidth = videoWidth;
		mHeight = videoHeight;
	}
	public String getShader() {
		return HEADER +
				vignette(mWidth, mHeight) +
				"  gl_FragColor = vec4(vec3(y * lumen), color.a);\n" +
				"}\n";
	}

	/** GLSL that sets lumen, falling towards the edges and round whatever the frame's aspect. */
	static String vignette(int width, int height) {
		// The longer side keeps scale 1 and the shorter side is scaled by the ratio, so 1920x1080
		// gives vec2(1.0, 0.5625).
		String scale = (width > height) ? "vec2(1.0, " + (double) height / width + ")"
				: "vec2(" + (double) width / height + ", 1.0)";
		// lumen is 1.0 within distance 0.25 of the centre and 0.3 beyond 0.6.
		return "  float lumen = 1.0 - 0.7 * smoothstep(0.25, 0.6, length((vTextureCoord - 0.5) * " + scale + "));\n";
	}
}
