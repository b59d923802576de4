/*
 * Application subclass that keeps a static reference to itself, set in the constructor, and the
 * platform API level. The activities read these through getInstance to choose between the modern
 * and legacy screens.
 */
package com.ralnetec.japaneseporcelainwallpapers;

import android.os.Build;

import com.github.droidfu.DroidFuApplication;

public class WallpaperApplication extends DroidFuApplication {
	static final boolean AD_TEST_ENABLED = false;
	
	static final String CLIENT_ID = "YOUR_AD_CLIENT_ID";
	static final String CHANNEL_ID = null;
	static final String COMPANY_NAME = "Example Studio";
	static WallpaperApplication singleton;
	public int SDK_VERSION;
	
	public WallpaperApplication() {
		singleton = this;
		// Build.VERSION.SDK holds the API level as a string, for example "4", which parses to 4.
		SDK_VERSION = Integer.parseInt(Build.VERSION.SDK);
	}
	
	public static WallpaperApplication getInstance() {
		return singleton;
	}
}
