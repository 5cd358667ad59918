/*
 * Checks the Ram chalisa screen: its start text, the language list opened by the spinner, and
 * playing the text through TextToSpeech. Start.launch reports the speech engine as ready, so play
 * can speak. A chosen language is stored under the LANGUAGE key, and the text, the speech and the
 * list all react to the choice.
 */
package com.jalmevan.ram.vanvaas.adventure;

import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalmevan.ram.vanvaas.adventure.classes.StoredPreferencesValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RamchalisaListActivityTest {

    @Test
    public void showsTheEnglishTextOnStart() {
        RamchalisaListActivity activity = Start.launch(RamchalisaListActivity.class);

        assertTrue(activity.txt_ramchalisa.getText().toString().startsWith("Jai Shri Ram."));
    }

    @Test
    public void spinnerOpensAndClosesTheListAndAChosenLanguageIsShownAndStored() {
        RamchalisaListActivity activity = Start.launch(RamchalisaListActivity.class);
        RecyclerView list = activity.rv_language;

        // The spinner toggles the list: one tap shows it and the next hides it.
        activity.img_spinner.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        activity.img_spinner.performClick();
        assertEquals(View.GONE, list.getVisibility());

        activity.img_spinner.performClick();
        Start.idle();
        // Six languages are expected once the looper has run.
        assertEquals(6, list.getAdapter().getItemCount());
        // Speech is started first, so the choice can be seen to stop it.
        activity.img_play.performClick();
        // The third row, index 2, is the one expected to be GUJARATI.
        Start.tap(list, list.getChildAt(2));

        assertEquals("GUJARATI", StoredPreferencesValue.getLanguage("LANGUAGE", activity));
        assertTrue(activity.txt_ramchalisa.getText().toString().startsWith("જય શ્રી રામ."));
        assertTrue(shadowOf(activity.textToSpeech).isStopped());
        // Choosing a language also closes the list, and the spinner opens it again.
        assertEquals(View.GONE, list.getVisibility());
        activity.img_spinner.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void playSpeaksTheTextAndASecondTapStopsIt() {
        RamchalisaListActivity activity = Start.launch(RamchalisaListActivity.class);
        TextToSpeech tts = activity.textToSpeech;

        activity.img_play.performClick();
        assertEquals(activity.txt_ramchalisa.getText().toString(), shadowOf(tts).getLastSpokenText());
        // While speaking, the button's tag and drawable switch to pause, and a second tap puts
        // both back.
        assertEquals("tts_pause", activity.img_play.getTag());
        assertEquals(R.drawable.f_btn_pause, shadowOf(activity.img_play.getDrawable()).getCreatedFromResId());

        activity.img_play.performClick();
        assertTrue(shadowOf(tts).isStopped());
        assertEquals("tts_play", activity.img_play.getTag());
        assertEquals(R.drawable.f_btn_play, shadowOf(activity.img_play.getDrawable()).getCreatedFromResId());

        // An empty textcode makes play show a toast and speak nothing; clearing the last spoken
        // text first means null proves no new call was made.
        activity.textcode = "";
        shadowOf(tts).clearLastSpokenText();
        activity.img_play.performClick();
        assertEquals("No any value..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void aDestroyedScreenIsNoLongerHeldStatically() {
        Robolectric.buildActivity(RamchalisaListActivity.class).setup().destroy();

        // The static is cleared on destroy, as on the wallpaper screen.
        assertNull(RamchalisaListActivity.chalisha_list_activity);
    }
}
