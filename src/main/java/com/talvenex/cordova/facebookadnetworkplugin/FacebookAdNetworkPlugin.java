/*
 * Registers a Cordova plugin that adds no actions of its own; initialize only forwards to
 * CordovaPlugin's setup.
 */
package com.talvenex.cordova.facebookadnetworkplugin;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

public class FacebookAdNetworkPlugin extends CordovaPlugin {
	private static final String LOGTAG = "FacebookAdNetworkPlugin";
	private static final int REQUEST_CODE = 0;
	


	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}
	
}
