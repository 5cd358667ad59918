/*
 * Two helpers used by the screens: isOnline reports whether an active network is connected, and
 * DoConsentProcess shows a Yes/No dialog whose answer SaveConsent writes as two FastSave flags
 * before recreating the given activity. ADS_CONSENT_SET marks that the question has been answered,
 * and SHOW_NON_PERSONALIZE_ADS holds the opposite of the answer.
 */
package com.jalmevan.ram.vanvaas.adventure;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Network check and ad consent flow shared by the screens.
 */
public class FBDClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the manager gives null, which counts as offline instead of
        // throwing.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks whether ads may be personalised, stores the answer, then recreates the activity so that
     * its next resume checks the stored flags again.
     */
    public static void DoConsentProcess(Context context, final Activity activity) {
        // The dialog is built on context, but the answer acts on activity, and only activity is
        // recreated.
        new AlertDialog.Builder(context)
                .setTitle("Ads")
                .setMessage("May the ads you see be personalised?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes allows personalised ads, so the non-personalise flag is stored
                        // false; No below stores true.
                        SaveConsent(activity, false);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SaveConsent(activity, true);
                    }
                })
                .show();
    }

    private static void SaveConsent(Activity activity, boolean non_personalize_ads) {
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", non_personalize_ads);
        activity.recreate();
    }
}
