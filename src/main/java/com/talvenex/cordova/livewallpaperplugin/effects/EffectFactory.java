/*
 * Turns an effect name and optional JSON params into an EffectInterface that builds a shader.
 * Simple effects take no params, while parameterised ones read a double from params[0], and some
 * also take the video width and height. A name that matches no branch, including null, falls back
 * to NoEffect.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

import android.util.Log;

import org.json.JSONArray;

public class EffectFactory {
	private static final String LOGTAG = "EffectFactory";

	public static EffectInterface getEffect(String effect, JSONArray params, int videoWidth, int videoHeight){
		// stringParams exists only for the log line, so a null params array logs as empty.
		String stringParams = "";
		if (params != null){
			stringParams = params.toString();
		}
		Log.d(LOGTAG, "effect" + effect + ", params" + stringParams);
		
		
		// "no_effect" and the fallback at the end both produce NoEffect.
		if ("no_effect".equals(effect)) return new NoEffect();
		else if ("black_white".equals(effect)) return new BlackAndWhiteEffect();
		else if ("cross_process".equals(effect)) return new CrossProcessEffect();
		else if ("invert_colors".equals(effect)) return new InvertColorsEffect();
		else if ("sepia".equals(effect)) return new SepiaEffect();
		else if ("posterize".equals(effect)) return new PosterizeEffect();
			
		else if ("brightness".equals(effect)){
			// optDouble(0) gives NaN when the first element is missing or not numeric, and that
			// NaN is passed to the constructor.
			return new BrightnessEffect(params.optDouble(0));
		}
		
		else if ("auto_fix".equals(effect)){
			return new AutoFixEffect(params.optDouble(0));
		}
		else if ("contrast".equals(effect)){
			return new ContrastEffect(params.optDouble(0));
		}
		else if ("documentary".equals(effect)){
			// Documentary and the "lamoish" key below need only the frame size, not a param.
			return new DocumentaryEffect(videoWidth, videoHeight);
		}
		else if ("fill_light".equals(effect)){
			return new FillLightEffect(params.optDouble(0));
		}
		else if ("gamma".equals(effect)){
			return new GammaEffect(params.optDouble(0));
		}
		else if ("grain".equals(effect)){
			// Grain, sharpness and vignette take both the param and the frame size.
			return new GrainEffect(params.optDouble(0), videoWidth, videoHeight);
		}
		else if ("gray_scale".equals(effect)){
			return new GrayScaleEffect();
		}
		else if ("hue".equals(effect)){
			return new HueEffect(params.optDouble(0));
		}
		else if ("lamoish".equals(effect)){
			return new LomoishEffect(videoWidth, videoHeight);
		}
		else if ("saturation".equals(effect)){
			return new SaturationEffect(params.optDouble(0));
		}
		else if ("sharpness".equals(effect)){
			return new SharpnessEffect(params.optDouble(0), videoWidth, videoHeight);
		}
		else if ("temperature".equals(effect)){
			return new TemperatureEffect(params.optDouble(0));
		}
		else if ("vignette".equals(effect)){
			return new VignetteEffect(params.optDouble(0), videoWidth, videoHeight);
		}
		
		// default
		return new NoEffect();
	}
}
