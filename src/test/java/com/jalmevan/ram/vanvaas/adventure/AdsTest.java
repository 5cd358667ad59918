/*
 * Checks the ad gates of both screens: GOOGLE_PLAY_STORE_USER_ONLY, REMOVE_ADS, being online and
 * EEA consent. It also checks that back closes a screen either at once or after the interstitial.
 * Flags are set through FastSave before each launch, and InterstitialAd here reports loaded as
 * soon as it is requested and unloaded once shown. Start.launch and Start.idle drive each screen
 * and the main looper.
 */
package com.jalmevan.ram.vanvaas.adventure;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The ad SDK binds the ads identifier service from threads of its own, a while after an ad is
     * requested; a bind after this test would reach the next test's host before it refuses the
     * bind. Wait until no bind has come for half a second.
     */
    @After
    public void letTheAdSdkSettle() throws InterruptedException {
        // seen starts at -1, so there is always one sleep; with counts 0, 1, 1 the loop sleeps
        // twice and stops, and ten rounds cap the wait at about five seconds.
        for (int seen = -1, i = 0; seen != binds() && i < 10; i++) {
            seen = binds();
            Thread.sleep(500);
        }
    }

    private static int binds() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
    }

    private static void save(String key, boolean value) {
        FastSave.getInstance().saveBoolean(key, value);
    }

    /**
     * Any activity other than RamchalisaListActivity is cast to RamWallpaperActivity.
     */
    private static InterstitialAd interstitial(Activity activity) {
        return activity instanceof RamchalisaListActivity
                ? ((RamchalisaListActivity) activity).ad_mob_interstitial
                : ((RamWallpaperActivity) activity).ad_mob_interstitial;
    }

    /**
     * A hidden screen both collapses ad_layout and never creates its interstitial.
     */
    private static void assertAdsHidden(Class<? extends Activity> screen) {
        Activity activity = Start.launch(screen);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());
        assertNull(interstitial(activity));
    }

    @Test
    public void eachGateHidesTheAdsAndPastThemTheAdsAreRequested() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        for (Class<? extends Activity> screen : new Class[]{RamchalisaListActivity.class, RamWallpaperActivity.class}) {
            // Flags persist across launches within a test, so each gate is set again for every
            // screen.
            save("GOOGLE_PLAY_STORE_USER_ONLY", false);
            assertAdsHidden(screen);

            save("GOOGLE_PLAY_STORE_USER_ONLY", true);
            assertTrue(interstitial(Start.launch(screen)).isLoaded());

            save("REMOVE_ADS", true);
            assertAdsHidden(screen);
            save("REMOVE_ADS", false);

            // A null active network is what isOnline reads as offline; the saved info is put back
            // afterwards.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            assertAdsHidden(screen);
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }
        // With every gate passed, the ad area is shown.
        assertEquals(View.VISIBLE, Start.launch(RamchalisaListActivity.class).findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void anEeaUserWithoutConsentIsAskedAndTheAnswerIsStoredAndActedOn() {
        save("EEA_USER", true);
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        Activity first = Start.launch(RamchalisaListActivity.class);
        // No interstitial is made while consent is still being asked.
        assertNull(interstitial(first));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.idle();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false));
        // The static now names the recreated instance, and consent lets its interstitial load.
        assertNotSame(first, RamchalisaListActivity.chalisha_list_activity);
        assertTrue(interstitial(RamchalisaListActivity.chalisha_list_activity).isLoaded());

        save("ADS_CONSENT_SET", false);
        save("GOOGLE_PLAY_STORE_USER_ONLY", false);
        // Consent is reset and the Play-store flag cleared, yet the wallpaper screen is still
        // expected to ask.
        first = Start.launch(RamWallpaperActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        assertFalse(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", true));
        assertNotSame(first, RamWallpaperActivity.wallpaper_activity);
    }

    @Test
    public void backClosesAtOnceWithoutAdsAndAfterTheInterstitialOtherwise() {
        for (Class<? extends Activity> screen : new Class[]{RamchalisaListActivity.class, RamWallpaperActivity.class}) {
            save("REMOVE_ADS", false);
            save("GOOGLE_PLAY_STORE_USER_ONLY", false);
            Activity activity = Start.launch(screen);
            activity.onBackPressed();
            assertTrue(activity.isFinishing());

            save("GOOGLE_PLAY_STORE_USER_ONLY", true);
            activity = Start.launch(screen);
            activity.onBackPressed();
            // Back showed the interstitial, which clears its loaded state, and the screen still
            // finishes.
            assertFalse(interstitial(activity).isLoaded());
            assertTrue(activity.isFinishing());

            activity = Start.launch(screen);
            // REMOVE_ADS is set after launch, so it must be read at the back press: the ad stays
            // unshown and loaded.
            save("REMOVE_ADS", true);
            activity.onBackPressed();
            assertTrue(interstitial(activity).isLoaded());
            assertTrue(activity.isFinishing());
        }
    }
}
