/*
 * Picks a GPUImage filter by effect name: "sepia" gives the sepia filter, and every other name
 * gives the plain GPUImageFilter. Params and dimensions are not read.
 */
package com.talvenex.cordova.livewallpaperplugin.effects;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

import org.json.JSONArray;

public class GPUImageEffectFactory {

	public static GPUImageFilter getEffect(String effect, JSONArray params, int videoWidth, int videoHeight){
		
		if ("no_effect".equals(effect)) return new GPUImageFilter();
		else if ("sepia".equals(effect)) return new GPUImageSepiaFilter();

		// default
		return new GPUImageFilter();
	}
}
