package com.talvenex.cordova.livewallpaperplugin.effects;

public interface EffectInterface {
	/** The start of a fragment shader for a video frame, up to the frame's colour at this point. */
	String HEADER =
			"#extension GL_OES_EGL_image_external : require\n" +
			"precision mediump float;\n" +
			"uniform samplerExternalOES sTexture;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main() {\n" +
			"  vec4 color = texture2D(sTexture, vTextureCoord);\n" +
			"  float y = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n";

	/**
	 * Returns complete fragment shader source. VignetteEffect's version samples an external OES
	 * texture.
	 */
	String getShader();
}
