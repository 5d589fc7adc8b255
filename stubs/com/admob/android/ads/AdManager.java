// Stand-in for the AdMob SDK's AdManager, which no registry serves: it only keeps the settings
// that Reader.useAdMob passes and serves no ads.
package com.admob.android.ads;

public class AdManager {
	private static String s_publisherId;
	private static boolean s_allowUseOfLocation;

	public static void setPublisherId(String publisherId) {
		s_publisherId = publisherId;
	}

	public static void setAllowUseOfLocation(boolean allow) {
		s_allowUseOfLocation = allow;
	}
}
