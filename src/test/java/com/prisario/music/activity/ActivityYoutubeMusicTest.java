/*
 * Builds ActivityYoutubeMusic with a KEY_TEXT extra and checks that the WebView loaded the address
 * stored under "youtube_search_url" with that text appended, its space sent as %20. The address is
 * written before the activity is built because the page is loaded during setup.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.settings.MusicPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The web search page opens at the set search address with the song's text appended. */
@RunWith(RobolectricTestRunner.class)
public class ActivityYoutubeMusicTest {

    @After
    public void tearDown() {
        // The preference store outlives each activity, so an empty address is written back to keep
        // this one from reaching other tests.
        MusicPreferences.getInstance2().putStringPref("youtube_search_url", "");
    }

    @Test
    public void opensTheSearchPageForTheText() {
        MusicPreferences.getInstance2().putStringPref("youtube_search_url", "http://localhost:8/search?q=");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityYoutubeMusic.class)
                .putExtra("KEY_TEXT", "a b");
        ActivityYoutubeMusic activity = Robolectric.buildActivity(ActivityYoutubeMusic.class, intent).setup().get();
        // The shadow WebView records the last URL handed to loadUrl; "a b" must arrive as "a%20b",
        // not with a plus sign or raw space.
        assertEquals("http://localhost:8/search?q=a%20b", Shadows.shadowOf(activity.webView.webView).getLastLoadedUrl());
    }
}
