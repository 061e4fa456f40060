/*
 * Builds a vignette fragment shader that darkens a video frame toward its edges. The constructor
 * clamps the strength, and getShader bakes aspect, distance and falloff values into the GLSL
 * source as literals.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

public class VignetteEffect implements EffectInterface {
	private int mWidth = 0 , mHeight = 0;
	private double mScale = 0.0;
	/**
	 * lumen tends to 1 - shade = 0.15 far outside the range, so the darkest areas keep about 15%
	 * brightness; the field is set from a float, so it prints as 0.8500000238418579.
	 */
	private final double mShade = 0.85f;

	public VignetteEffect(double scale, int videoWidth, int videoHeight) {
		// Clamps scale to [0, 1]: for example, -0.2 becomes 0.0 and 1.5 becomes 1.0.
		if (scale < 0.0) {
			scale = 0.0;
		}
		mScale = (scale > 1.0) ? 1.0 : scale;
		// set the dimensions
		mWidth = videoWidth;
		mHeight = videoHeight;
	}
	public String getShader() {	
		double[] scale;
        // The longer side is normalised to 1; for example, 1920x1080 gives {1.0, 0.5625}, max_dist
        // ≈ 0.574 and inv_max_dist ≈ 1.743, so dist * inv_max_dist reaches 1 at the corners.
        if (mWidth > mHeight) {
            scale = new double[] {1.0, (double)mHeight / mWidth};
        } else {
            scale = new double[] {(double)mWidth / mHeight, 1.0};
        }
        double max_dist = Math.sqrt(scale[0]*scale[0] + scale[1]*scale[1]) * 0.5;
        String []scaleString = {"scale[0] = "+scale[0]+";\n", 
        						"scale[1] = "+scale[1]+";\n"};
        String inv_max_distString = "inv_max_dist = "+(1.0 / max_dist)+";\n";
        String shadeString = "shade = "+mShade+";\n";
        // range runs from 1.3 at scale 0 to 0.6 at scale 1, and a smaller range moves the dark
        // falloff toward the centre.
        String rangeString = "range = "+(1.3f - 0.7f * Math.sqrt(mScale))+";\n";
        // These values are declared as plain globals and assigned at the top of main, so they
        // become fixed numbers in the shader rather than uniforms set from Java.
        String shader = 
                "#extension GL_OES_EGL_image_external : require\n"+
                "precision mediump float;\n"+
                "uniform samplerExternalOES sTexture;\n"+
                " float range;\n"+
                " float inv_max_dist;\n"+
                " float shade;\n"+
                " vec2 scale;\n"+
                "varying vec2 vTextureCoord;\n"+
                "void main() {\n"+
                scaleString[0] +
                scaleString[1] +
                inv_max_distString +
                shadeString +
                rangeString +
                "  const float slope = 20.0;\n"+
                "  vec2 coord = vTextureCoord - vec2(0.5, 0.5);\n"+
                "  float dist = length(coord * scale);\n"+
                "  float lumen = shade / (1.0 + exp((dist * inv_max_dist - range) * slope)) + (1.0 - shade);\n"+
                "  vec4 color = texture2D(sTexture, vTextureCoord);\n"+
                "  gl_FragColor = vec4(color.rgb * lumen, color.a);\n"+
                "}\n";

		return shader;
	}
}
