/*
 * Shows a devotional text loaded from app assets in a language picked from a collapsible list,
 * reads it aloud with text-to-speech, and runs a Facebook native banner and an AdMob interstitial.
 * findID wires the views, the language list, the speech engine and the click handlers, then
 * ReadTextFile loads the asset matching the stored language. Each onResume re-runs the ad gating,
 * which either hides the ad area, starts a consent step, or loads both ads. Pressing back shows
 * the interstitial when one is loaded; closing it, or having none, finishes the activity.
 */
package com.jalmevan.ram.vanvaas.adventure;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.jalmevan.ram.vanvaas.adventure.adapter.LanguageAdapter;
import com.jalmevan.ram.vanvaas.adventure.classes.RecyclerItemClickListener;
import com.jalmevan.ram.vanvaas.adventure.classes.StoredPreferencesValue;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RamchalisaListActivity extends AppCompatActivity {

    /**
     * Created in findID and released in onDestroy. Play and pause only work after its asynchronous
     * init has finished.
     */
    TextToSpeech textToSpeech;
    ImageView img_play, img_spinner;
    /**
     * Static copy of the language last read from preferences, refreshed on every ReadTextFile
     * call.
     */
    public static String langauge;
    TextView txt_ramchalisa;
    /**
     * filename is the asset path for the current language, textcode is the text last read, and
     * ttscode is the text handed to the speech engine.
     */
    String filename, textcode, ttscode;
    RecyclerView rv_language;

    LanguageAdapter languageAdapter;
    String[] languages;
    /**
     * Static handle to the live instance. It is set in onCreate and onResume, passed to the
     * consent process, and cleared in onDestroy.
     */
    public static Activity chalisha_list_activity;

    Animation slide_up, slide_down;

    ArrayList<String> array_langauge = new ArrayList<String>();
    /**
     * Makes sure ttscode is filled from the first text that ReadTextFile loads.
     */
    boolean firstrun = true;

    /**************************************
     Ad Section
     ***************************************/

    //facebook native banner ad
    private RelativeLayout fb_ad_layout;
    LayoutInflater fb_inflater;
    private LinearLayout mAdView;
    /**
     * Guards fb_ad_layout so the current mAdView is added once, even if onAdLoaded fires more than
     * once for the same ad.
     */
    private boolean isAdViewAdded;
    private RelativeLayout mAdChoicesContainer;

    /**
     * Holds the banner currently loading or showing. It is destroyed and replaced on every
     * LoadFBNativeBannerAd call.
     */
    @Nullable
    private NativeBannerAd fb_native_banner_ad;


    //google interstitial ad
    InterstitialAd ad_mob_interstitial;
    /**
     * Rebuilt on every LoadAd call, with or without the non-personalised flag.
     */
    AdRequest interstitial_adRequest;

    /**************************************
     Ad Section
     ***************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramchalisa_list);
        // Published before findID so that code reaching the static field sees this instance.
        chalisha_list_activity = RamchalisaListActivity.this;


        findID();

    }

    /**
     * Wires every view and listener, so it must run after setContentView. Its order matters: the
     * language is stored before the first ReadTextFile, and textToSpeech is created before any
     * click can reach it.
     */
    private void findID() {

        img_play = findViewById(R.id.img_play);
        txt_ramchalisa = findViewById(R.id.txt_ramchalisa);
        img_spinner = findViewById(R.id.img_spinner);
        rv_language = findViewById(R.id.rv_language);
        rv_language.hasFixedSize();
        rv_language.setLayoutManager(new LinearLayoutManager(this));

        slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);

        // The string-array entries become both the list rows and the values stored as the chosen
        // language, so they must match the case labels in ReadTextFile.
        languages = getResources().getStringArray(R.array.language_array);

        for (int i = 0; i < languages.length; i++) {
            array_langauge.add(languages[i]);
        }

        languageAdapter = new LanguageAdapter(this, array_langauge);
        rv_language.setAdapter(languageAdapter);

        // Stores ENGLISH under the LANGUAGE key on every creation, before anything reads that key.
        StoredPreferencesValue.setLanguage("LANGUAGE", "ENGLISH", RamchalisaListActivity.this);

        // RecyclerItemClickListener maps touches on rv_language to row positions. position indexes
        // array_langauge, the same list the adapter shows.
        rv_language.addOnItemTouchListener(new RecyclerItemClickListener(RamchalisaListActivity.this, rv_language, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The picked name is saved first, because ReadTextFile reads the language back
                // from preferences rather than taking it as a parameter.
                StoredPreferencesValue.setLanguage("LANGUAGE", array_langauge.get(position), RamchalisaListActivity.this);
                ReadTextFile();
                // Any speech in progress stops when a new language is picked, and the button goes
                // back to play.
                textToSpeech.stop();
                img_play.setImageResource(R.drawable.f_btn_play);
                img_play.setTag("tts_play");
                // Collapses the list and sets the tag to CloseRecyclerview, so the next
                // img_spinner tap opens it again.
                rv_language.startAnimation(slide_up);
                rv_language.setVisibility(View.GONE);
                img_spinner.setTag("CloseRecyclerview");

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Read here to fill the static field before ReadTextFile re-reads it itself.
        langauge = StoredPreferencesValue.getLanguage("LANGUAGE", RamchalisaListActivity.this);

        ReadTextFile();

        // Initialisation is asynchronous; onInit reports whether the engine is ready.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                if (status == TextToSpeech.SUCCESS) {

                    // The speech locale is fixed to US English whatever language is displayed. If
                    // that locale is missing or unsupported, the result is only logged and nothing
                    // else is disabled.
                    int result = textToSpeech.setLanguage(Locale.US);
                    textToSpeech.setPitch(1);
                    // A rate of 0.5 is half the normal speaking speed, and a pitch of 1 is the
                    // normal pitch.
                    textToSpeech.setSpeechRate(0.5f);

                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {

                        Log.e("TTS", "The Language is not supported!");

                    } else {
                        Log.i("TTS", "Language Supported.");
                    }
                    Log.i("TTS", "Initialization success.");
                } else {
                    Toast.makeText(getApplicationContext(), "TTS Initialization failed!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty textcode gives a toast instead of touching the speech engine.
                if (!textcode.equals("")) {
                    // The tag holds the button state. Playing flushes any queued speech and shows
                    // the pause image; otherwise speech is stopped and the play image returns.
                    if (img_play.getTag().equals(getString(R.string.tts_play))) {

                        textToSpeech.speak(ttscode, TextToSpeech.QUEUE_FLUSH, null);
                        img_play.setImageResource(R.drawable.f_btn_pause);
                        img_play.setTag("tts_pause");

                    } else {
                        textToSpeech.stop();
                        img_play.setImageResource(R.drawable.f_btn_play);
                        img_play.setTag("tts_play");
                    }
                }else{
                    Toast.makeText(RamchalisaListActivity.this, "No any value..", Toast.LENGTH_LONG).show();
                }




            }
        });

        img_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag tracks the list state: CloseRecyclerview means the list is hidden, so a
                // tap slides it down and shows it, and OpenRecyclerview hides it again.
                if (img_spinner.getTag().equals("CloseRecyclerview")) {
                    rv_language.startAnimation(slide_down);
                    rv_language.setVisibility(View.VISIBLE);
                    img_spinner.setTag("OpenRecyclerview");
                } else {
                    rv_language.startAnimation(slide_up);
                    rv_language.setVisibility(View.GONE);
                    img_spinner.setTag("CloseRecyclerview");
                }


            }
        });
    }

    /**
     * Maps the stored language to an asset under Ramchalisa/ and shows its text. A language
     * matching no case leaves filename at its previous value, so the previous file is loaded
     * again.
     */
    private void ReadTextFile() {

        AssetManager am = getAssets();
        langauge = StoredPreferencesValue.getLanguage("LANGUAGE", RamchalisaListActivity.this);
        switch (langauge) {
            case "ENGLISH":
                filename = "Ramchalisa/Ramchalisa_English.txt";
                break;
            case "DEVNAGARI":
                filename = "Ramchalisa/Ramchalisa_Devnagari.txt";
                break;
            case "GUJARATI":
                filename = "Ramchalisa/Ramchalisa_Gujarati.txt";
                break;
            case "BENGALI":
                filename = "Ramchalisa/Ramchalisa_Bengali.txt";
                break;
            case "KANNADA":
                filename = "Ramchalisa/Ramchalisa_Kannada.txt";
                break;
            case "TELUGU":
                filename = "Ramchalisa/Ramchalisa_Telugu.txt";
                break;

        }


        InputStream is;
        // ACCESS_BUFFER opens the asset for reading it whole into memory. The stream is closed
        // here because StreamToString does not close it.
        try {
            is = am.open(filename, AssetManager.ACCESS_BUFFER);

            textcode = StreamToString(is);

            is.close();

        } catch (IOException e) {
            // On an IOException textcode keeps its previous value, and that value is shown below.
            e.printStackTrace();
        }

        // The view always reflects the latest load. Speech may still use older text, as the
        // following block shows.
        txt_ramchalisa.setText(textcode);

        // only the first loaded text is used for speech
        if (firstrun) {
            ttscode = textcode;
            firstrun = false;
        }


    }

    /**
     * Decodes the stream as UTF-8 into a String and returns an empty string for a null stream. The
     * stream stays open for the caller to close.
     */
    public static String StreamToString(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            Writer writer = new StringWriter();

            // Reads in chunks of up to 1024 chars. A 2500-char text takes reads of 1024, 1024 and
            // 452, then -1 ends the loop.
            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }

            return writer.toString();

        }
        return "";
    }

    /**
     * Stops and shuts down the speech engine so it releases its resources with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        // Only clears the static handle if it still points here, so a newer instance that has
        // already replaced it keeps its reference.
        if (chalisha_list_activity == this) {
            chalisha_list_activity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            super.onResume();
            chalisha_list_activity = RamchalisaListActivity.this;
            // The ad decision runs again on every resume, so a change to the REMOVE_ADS, consent
            // or connectivity state is picked up when the screen returns. Any exception is
            // swallowed.
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /***********************************************
     Ad Section
     ************************************************/

    private void AdMobConsent() {
        // Decision order: removed ads or no connection hide the ad area. An EEA user without a
        // recorded consent goes to the consent process. Every other case goes on to AdsProcess.
        // Each FastSave flag defaults to false when unset.
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!remove_ads) {
            if (FBDClass.isOnline(RamchalisaListActivity.this)) {
                boolean eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (eea_user) {
                    boolean ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (ads_consent_set) {
                        AdsProcess();
                    } else {
                        FBDClass.DoConsentProcess(RamchalisaListActivity.this, chalisha_list_activity);
                    }
                } else {
                    AdsProcess();
                }

            } else {
                HideViews();
            }
        } else {
            HideViews();
        }

    }

    private void AdsProcess() {
        boolean play_store_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        // Both ads load only when GOOGLE_PLAY_STORE_USER_ONLY is true; otherwise the ad area is
        // hidden.
        if (play_store_user) {

            LoadFBNativeBannerAd();
            LoadAd();

        } else {
            HideViews();
        }
    }

    /**
     * Hides the whole ad_layout container, so the banner area takes no space.
     */
    private void HideViews() {
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.GONE);
    }

    private void LoadFBNativeBannerAd() {

        // Makes the container visible before any ad has loaded; it stays empty until onAdLoaded
        // adds the view.
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.VISIBLE);
        fb_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching; the earlier banner is removed and this one is added to
        // fb_ad_layout only once an ad has loaded.
        mAdView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_banner_ad_unit, fb_ad_layout, false);
        fb_ad_layout.removeAllViews();
        isAdViewAdded = false;
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
        // Detaches and destroys the banner from an earlier call, such as a previous resume, before
        // creating its replacement.
        if (fb_native_banner_ad != null) {
            fb_native_banner_ad.unregisterView();
            fb_native_banner_ad.destroy();
        }
        fb_native_banner_ad = new NativeBannerAd(RamchalisaListActivity.this, FBDHelper.fb_native_banner_id);

        // Set a listener to get notified on changes or when the user interact with the ad.
        fb_native_banner_ad.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            // A destroyed banner from an earlier call can still report a load. The identity check
            // below drops it so only the current banner fills mAdView.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Ignore ads other than the current one
                if (fb_native_banner_ad == null || fb_native_banner_ad != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                if (!isAdViewAdded) {
                    // The flag is set before adding, and it is reset in LoadFBNativeBannerAd when
                    // a fresh mAdView is inflated.
                    isAdViewAdded = true;
                    fb_ad_layout.addView(mAdView);
                }

                // Unregister last ad
                fb_native_banner_ad.unregisterView();

                // hide the AdChoices container
                mAdChoicesContainer.setVisibility(View.GONE);

                // Fill the ad view with the ad data
                NativeBannerInflateAd(fb_native_banner_ad, mAdView, RamchalisaListActivity.this);

                fb_native_banner_ad.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.getId();
                        }
                        // Returning false leaves the touch unconsumed, so the ad's own click
                        // handling still receives it.
                        return false;
                    }
                });


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad

        fb_native_banner_ad.loadAd(NativeAdBase.MediaCacheFlag.ALL);

    }

    /**
     * Copies the ad's texts into the inflated layout and registers it with the ad. Only the
     * call-to-action button is passed as clickable, and the icon view is handed over for the ad to
     * fill.
     */
    private void NativeBannerInflateAd(NativeBannerAd nativeBannerAd, View adView, Context context) {
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);


    }

    /**
     * Builds and starts loading a new interstitial on each call. The listener ties the ad's close
     * to finishing the activity, which completes the back press that showed it.
     */
    private void LoadAd() {
        try {
            //show non personal ads
            Bundle extras = new Bundle();
            // The npa extra with value 1 asks AdMob for non-personalised ads. It is attached only
            // when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");

            boolean non_personal_ad = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (non_personal_ad) {

                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {

                interstitial_adRequest = new AdRequest.Builder().build();
            }

            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(FBDHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }


                // Closing the interstitial finishes the activity, so the ad sits between the back
                // press and leaving the screen.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the default back action. With ads enabled the interstitial gets a chance to show;
     * otherwise the activity finishes at once.
     */
    @Override
    public void onBackPressed() {

        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!remove_ads) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        // The activity still finishes when no interstitial was created, such as offline or for a
        // non Play Store user, or when it has not loaded yet. Back therefore always leaves the
        // screen.
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * The single exit point, reached from the back press, the ad-close callback, and the fallback
     * paths.
     */
    private void BackScreen() {
        finish();
    }
}
