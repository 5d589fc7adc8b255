// Stand-in for the AdMob SDK's AdManager, which no registry serves: it takes the settings that
// Reader.useAdMob passes and serves no ads.
package com.admob.android.ads;

public class AdManager {
	public static void setPublisherId(String publisherId) {
	}

	public static void setAllowUseOfLocation(boolean allow) {
	}
}
