package com.jalmevan.ram.vanvaas.adventure;

/**
 * Ad placement ids. These are test placeholders, not a real account's ids.
 */
public class FBDHelper {

    // Facebook Audience Network placements (test ad type before the '#').
    public static String fb_native_id = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String fb_native_banner_id = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";

    // AdMob's public test interstitial unit.
    public static String ad_mob_interstitial_id = "ca-app-pub-3940256099942544/1033173712";
}
