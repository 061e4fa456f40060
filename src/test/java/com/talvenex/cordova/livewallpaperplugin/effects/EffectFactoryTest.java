/*
 * Checks that each effect name maps to its class and that every generated shader is valid GLSL. It
 * writes the shaders to temporary .frag files and runs glslangValidator, which must be on the
 * PATH, over all of them at once. It also checks that the GPUImage factory knows only sepia.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectFactoryTest {
	/**
	 * An unrecognised name such as unknown falls back to NoEffect.
	 */
	private static final Object[][] EFFECTS = {
		{"no_effect", NoEffect.class}, {"black_white", BlackAndWhiteEffect.class},
		{"cross_process", CrossProcessEffect.class}, {"invert_colors", InvertColorsEffect.class},
		{"sepia", SepiaEffect.class}, {"posterize", PosterizeEffect.class}, {"brightness", BrightnessEffect.class},
		{"auto_fix", AutoFixEffect.class}, {"contrast", ContrastEffect.class}, {"documentary", DocumentaryEffect.class},
		{"fill_light", FillLightEffect.class}, {"gamma", GammaEffect.class}, {"grain", GrainEffect.class},
		{"gray_scale", GrayScaleEffect.class}, {"hue", HueEffect.class}, {"lamoish", LomoishEffect.class},
		{"saturation", SaturationEffect.class}, {"sharpness", SharpnessEffect.class},
		{"temperature", TemperatureEffect.class}, {"vignette", VignetteEffect.class}, {"unknown", NoEffect.class},
	};

	@Test
	public void everyNameGivesItsEffectWhoseShaderCompiles() throws Exception {
		File dir = Files.createTempDirectory("effects").toFile();
		List<String> command = new ArrayList<>(List.of("glslangValidator"));
		for (Object[] effect : EFFECTS) {
			// The same parameter array and a 1920x1080 size serve every effect.
			EffectInterface shader = EffectFactory.getEffect((String) effect[0], new JSONArray("[30]"), 1920, 1080);
			assertEquals(effect[1], shader.getClass());
			// The .frag extension tells glslangValidator to compile the file as a fragment shader.
			File file = new File(dir, effect[0] + ".frag");
			Files.writeString(file.toPath(), shader.getShader());
			command.add(file.getPath());
		}
		Process glslang = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(glslang.getInputStream().readAllBytes());
		// The validator exits with 0 only when every file compiles, and its output becomes the
		// failure message.
		assertEquals(output, 0, glslang.waitFor());
	}

	@Test
	public void gpuImageEffectFactoryKnowsOnlySepia() {
		// The GPUImage factory ignores params and size, so null and 0 are enough here.
		assertEquals(GPUImageSepiaFilter.class, GPUImageEffectFactory.getEffect("sepia", null, 0, 0).getClass());
		assertEquals(GPUImageFilter.class, GPUImageEffectFactory.getEffect("grain", null, 0, 0).getClass());
	}
}
