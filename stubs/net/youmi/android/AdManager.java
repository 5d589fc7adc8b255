// Stand-in for the 有米 (youmi) ad SDK's AdManager, which no registry serves: it takes the settings
// that Reader.useUmMob passes and serves no ads.
package net.youmi.android;

public class AdManager {
	public static void init(String appId, String appSecret, int intervalSeconds, boolean test) {
	}
}
