package com.priletra.visualsearch;

import android.content.Context;

/**
 * Entry point for the visual search library
 *
 *
 */
public class VGrepSDK {
	
	/**
     * Initialize the visual search library with an app wide context and the
     * access token and base url of the server to which it should connect to
     * 
     * @param context any app wide valid persistent context including ApplicationContext
     * @param accessToken the access token used for authentication purposes.
     * @param baseUrl the web server which should be hit for any I/O purpose
     */
	public static void initialize(Context context, String accessToken, String baseUrl) {
		// Every request reads the token and base URL from shared preferences again, so the values
		// from the last initialize are the ones in effect.
		Utils.saveAccessTokenToSharedPrefs(context, accessToken);
		Utils.saveBaseUrlToSharedPrefs(context, baseUrl);
		// The new client becomes the shared instance; listeners set on any earlier instance are
		// not carried over.
		VGrepClient vgrepClient = new VGrepClient(context);
		vgrepClient.setVGrepClient(vgrepClient);
	}
}
