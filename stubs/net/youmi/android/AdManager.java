// Stand-in for the 有米 (youmi) ad SDK's AdManager, which no registry serves: it only keeps the
// settings that Reader.useUmMob passes and serves no ads.
package net.youmi.android;

public class AdManager {
	private static String s_appId;
	private static String s_appSecret;
	private static int s_intervalSeconds;
	private static boolean s_test;

	public static void init(String appId, String appSecret, int intervalSeconds, boolean test) {
		s_appId = appId;
		s_appSecret = appSecret;
		s_intervalSeconds = intervalSeconds;
		s_test = test;
	}
}
