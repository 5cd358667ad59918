/*
 * Builds a two-column grid of images decoded from the app's "Wallpapers" asset folder and, after a
 * yes/no dialog, sets the tapped image as the device wallpaper through WallpaperManager. Each
 * onResume reads stored FastSave flags and then either loads an Audience Network native ad into
 * ad_layout plus an AdMob interstitial, or hides ad_layout. The tapped bitmap passes from the
 * grid's click listener to the dialog through bmp_ram_selected. The native ad callbacks act only
 * on the NativeAd currently held in the nativeAd field. Pressing back shows the interstitial when
 * one is loaded and finishes the activity once it closes; otherwise the activity finishes at once.
 */
package com.jalmevan.ram.vanvaas.adventure;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.jalmevan.ram.vanvaas.adventure.adapter.WallpaperAdapter;
import com.jalmevan.ram.vanvaas.adventure.classes.RecyclerItemClickListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RamWallpaperActivity extends AppCompatActivity {

    RecyclerView rv_wallpaperlist;
    /**
     * bmp_ram is scratch space for the decode loop; bmp_ram_selected holds the last tapped image
     * until the dialog's yes button reads it.
     */
    Bitmap bmp_ram, bmp_ram_selected;
    /**
     * Holds every decoded bitmap at full size, in asset-listing order; the same list backs the
     * adapter, so a grid position indexes straight into it.
     */
    ArrayList<Bitmap> array_Wallaper = new ArrayList<Bitmap>();
    WallpaperAdapter wallpaperAdapter;
    /**
     * Static handle to the current instance, reassigned in onCreate and onResume and cleared when
     * that instance is destroyed; it is passed to FBDClass.DoConsentProcess.
     */
    public static Activity wallpaper_activity;

    LinearLayout adChoicesContainer;
    LinearLayout fb_adView;
    LinearLayout fb_ad_layout;
    LayoutInflater fb_inflater;
    NativeAd nativeAd;

    /**
     * Recreated on each ad load from onResume and read by ShowInterstitialAd; it stays null when
     * ads are off, the device is offline or no load was started, and back press then finishes
     * directly.
     */
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram_wallpaper);

        // Set before findID runs; onResume assigns it again each time the activity returns to the
        // foreground.
        wallpaper_activity=RamWallpaperActivity.this;
        findID();
    }

    private void findID() {
        rv_wallpaperlist=findViewById(R.id.rv_wallpaperlist);
        // Two columns; setHasFixedSize tells the RecyclerView that adapter changes will not alter
        // its own size, so it can skip a full relayout.
        GridLayoutManager gm=new GridLayoutManager(RamWallpaperActivity.this,2);
        rv_wallpaperlist.setHasFixedSize(true);
        rv_wallpaperlist.setLayoutManager(gm);
        getWallpaperList();
    }

    /**
     * Lists the asset folder, decodes each entry on the calling thread, then attaches the adapter
     * and the tap listener. A file that fails to open is logged and skipped, so later entries move
     * up one index; for example, if the second of three files fails, position 1 shows the third
     * file.
     */
    private void getWallpaperList() {
        AssetManager am=getAssets();
        String[] Files=null;
        try {
            Files=am.list("Wallpapers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i=0;i<Files.length;i++){
            try {
                bmp_ram=getBitmapFromAssets("Wallpapers/"+Files[i]);
                array_Wallaper.add(bmp_ram);
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        wallpaperAdapter = new WallpaperAdapter(this, array_Wallaper);
        rv_wallpaperlist.setAdapter(wallpaperAdapter);

        rv_wallpaperlist.addOnItemTouchListener(new RecyclerItemClickListener
                (this, rv_wallpaperlist, new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // The adapter shows this same list, so the position picks exactly the
                        // tapped image.
                        bmp_ram_selected=array_Wallaper.get(position);
                        openWallpaperDilog();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
    }

    private void openWallpaperDilog() {
        // Both buttons dismiss the dialog; yes first applies the wallpaper.
        final Dialog dialog = new Dialog(RamWallpaperActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dilog_set_wallpaper);

        RelativeLayout rltv_btn_yes = dialog.findViewById(R.id.rltv_btn_yes);
        RelativeLayout rltv_btn_no = dialog.findViewById(R.id.rltv_btn_no);

        rltv_btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The field is read when yes is pressed, not when the dialog opens, so the latest
                // tapped image is used.
                setHanmanWallpaper(bmp_ram_selected);
                dialog.dismiss();
            }
        });

        rltv_btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * WallpaperManager.setBitmap replaces the system wallpaper; an IOException is only logged, and
     * the caller dismisses the dialog whether or not this succeeded.
     */
    private void setHanmanWallpaper(Bitmap mBitmap) {
        WallpaperManager mWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            mWallpaperManager.setBitmap(mBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes the whole asset at full resolution with no sampling; an IOException from opening the
     * asset goes to getWallpaperList, which skips that file.
     */
    public Bitmap getBitmapFromAssets(String fileName) throws IOException {
        AssetManager am=getAssets();
        InputStream is= am.open(fileName);
        Bitmap bitmap= BitmapFactory.decodeStream(is);
        is.close();
        return bitmap;
    }




    @Override
    public void onResume(){

        // Any exception from super.onResume or the ad setup is caught and discarded, so it does
        // not leave onResume.
        try {
            super.onResume();
            wallpaper_activity = RamWallpaperActivity.this;
            AdMobConsent();
        }catch (Exception e){
            e.toString();
        }
    }
    /**
     * Ads load only when REMOVE_ADS is false, the device is online, and the user is either outside
     * the EEA or already has consent recorded. An EEA user without recorded consent goes to the
     * consent flow instead, and the other two cases hide the ad area.
     */
    private void AdMobConsent() {
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS",false);
        if (!remove_ads) {
            if (FBDClass.isOnline(RamWallpaperActivity.this)) {
                boolean EEA_USER=FastSave.getInstance().getBoolean("EEA_USER",false);
                if (EEA_USER) {
                    boolean ADS_CONSENT_SET= FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false);
                    if (ADS_CONSENT_SET){
                        AdsProcess();
                    }else {
                        // Passes this activity both directly and through the static handle.
                        FBDClass.DoConsentProcess(RamWallpaperActivity.this,wallpaper_activity);
                    }
                }else {
                    AdsProcess();
                }
            }else{
                HideViews();
            }
        }else{
            HideViews();
        }
    }

    private void AdsProcess() {
        // Ads load only when this stored flag is true; with its default of false the ad area stays
        // hidden.
        boolean GOOGLE_PLAY_STORE_USER_ONLY= FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false);
        if (GOOGLE_PLAY_STORE_USER_ONLY){
            LoadFBNativeAd();
            LoadAd();
        }else {
            HideViews();
        }
    }

    private void HideViews() {
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.GONE);
    }

    private void LoadFBNativeAd() {

        //------------------------Fb Ad--------------------
        fb_ad_layout = findViewById(R.id.ad_layout);
        // The container stays hidden until onAdLoaded, and its old children are removed so
        // repeated resumes do not stack ad views.
        fb_ad_layout.setVisibility(View.GONE);
        fb_ad_layout.removeAllViews();
        fb_inflater = getLayoutInflater();
        fb_adView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_ad_unit, fb_ad_layout, false);
        fb_ad_layout.addView(fb_adView);

        // The previous NativeAd is released and a new one replaces the field on each call, so
        // callbacks from an older load fail the nativeAd != ad check below.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        // Each load uses a fresh NativeAd tied to this activity and the stored placement id.
        nativeAd = new NativeAd(RamWallpaperActivity.this, FBDHelper.fb_native_id);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("Home:","Facebook Native Ad Error!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Home:","Facebook Native Ad Loaded!");
                // The container is shown before the identity check below, so a callback for a
                // replaced ad still reveals it.
                fb_ad_layout.setVisibility(View.VISIBLE);
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                // Unregister last ad
                if (fb_adView == null) {
                    return;
                }
                // Clears any earlier view registration before FBInflateAd registers the views
                // again.
                nativeAd.unregisterView();

                adChoicesContainer = findViewById(R.id.ad_choices_container);
                // The AdChoices container is hidden for every loaded ad.
                adChoicesContainer.setVisibility(View.GONE);

                // Bind the ad data to the ad view.
                FBInflateAd(nativeAd, fb_adView,RamWallpaperActivity.this);

                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override

                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (v.getId()) {
                                case R.id.ad_layout:
                                    break;

                                case R.id.native_ad_call_to_action:
                                    break;

                                case R.id.ad_choices_container:
                                    break;
                            }
                        }
                        // Returning false leaves the touch unconsumed, so normal click handling
                        // still receives it; the cases above take no action.
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("Home:","Facebook Native Ad Click!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("Home:","Facebook Native Ad Logging Impression!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Only media downloads for the ad currently held are logged.
                if (nativeAd == ad) {
                    Log.e("Home:","Facebook Native Ad Media Download!");
                }
            }
        });

        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
    }

    /**
     * Static, so it keeps no activity state; it looks up views inside adView by id, fills them
     * from the loaded ad, then registers adView with the SDK for clicks and impressions.
     */
    public static void FBInflateAd(NativeAd nativeAd, View adView, Context mContext) {
        // Recupera la referencia a los objetos que definen el feed layout
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdJSL = adView.findViewById(R.id.native_ad_sponsored_label);

        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(final MediaView mediaView, final float volume) {
                Log.e(this.toString(), "MediaViewEvent: Volume " + volume);
            }

            @Override
            public void onPause(final MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(final MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onFullscreenBackground(final MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(final MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(final MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(final MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(final MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Completed");
            }
        });

        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Configura los elementos del feed layout con los datos del anuncio
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdJSL.setText(nativeAd.getSponsoredTranslation());

        nativeAdMedia.setVisibility(View.VISIBLE);
        nativeAdSocialContext.setVisibility(View.VISIBLE);
        nativeAdTitle.setVisibility(View.VISIBLE);
        // The body text is set but kept hidden, while the title shows the advertiser name.
        nativeAdBody.setVisibility(View.GONE);
        nativeAdJSL.setVisibility(View.VISIBLE);

        // Registra los views del anuncio con el objeto de instancia de las clase NativeAd para que sea clickable
        List<View> clickableViews = new ArrayList<View>();
        // The call-to-action button is the only view in the clickable list passed to
        // registerViewForInteraction.
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Each tag marks a view's role (icon, title, body, social context, call to action) for the
        // ad SDK.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad so its view registration and resources do not outlive the
        // activity.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        // A newer instance may already have taken the static slot in its own onCreate, so only a
        // matching reference is cleared.
        if (wallpaper_activity == this) {
            wallpaper_activity = null;
        }
        super.onDestroy();
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" value "1" asks AdMob for non-personalized ads; the bundle is attached only
            // when the stored flag is true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }

            // A new interstitial replaces the previous one on every resume that reaches this
            // point.
            ad_mob_interstitial = new InterstitialAd(RamWallpaperActivity.this);
            ad_mob_interstitial.setAdUnitId(FBDHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial finishes the activity, completing the back press
                    // that showed it.
                    BackScreen();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With REMOVE_ADS true no interstitial is tried; super.onBackPressed is never called, so
        // leaving always goes through BackScreen.
        boolean remove_ads= FastSave.getInstance().getBoolean("REMOVE_ADS",false);
        if(!remove_ads) {
            ShowInterstitialAd();
        }else {
            BackScreen();
        }
    }

    /**
     * Back press falls through to finishing whenever no interstitial exists or its load has not
     * completed, so the user is never held on this screen.
     */
    private void ShowInterstitialAd() {
        if(ad_mob_interstitial!=null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        }else {
            BackScreen();
        }
    }

    private void BackScreen() {
        // Finishes only this activity, returning to whatever is below it in the back stack.
        this.finish();
    }
}
