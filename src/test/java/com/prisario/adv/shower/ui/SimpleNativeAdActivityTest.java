/*
 * Builds the native ad page twice. The first time no listener is registered, and the page finishes
 * during create. The second time a listener is registered in the object registry under the native
 * ad key. That page must report opened on set-up, and exactly one closed across a close tap and a
 * back press, in that order.
 */
package com.prisario.adv.shower.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdCallbackAdapter;
import app.core2.ObjectRegistry;
import audio.mp3.music.player.R;

/** The native ad page closes at once when nobody waits for it; otherwise it tells its listener it opened and, on close, that it closed. */
@RunWith(RobolectricTestRunner.class)
public class SimpleNativeAdActivityTest {

    @Test
    public void reportsOpenAndCloseToItsListener() {
        // Only create runs, so the page is already finishing before it is ever started.
        SimpleNativeAdActivity orphan = Robolectric.buildActivity(SimpleNativeAdActivity.class).create().get();
        assertTrue(orphan.isFinishing());

        List<String> events = new ArrayList<>();
        ObjectRegistry.register(new AdCallbackAdapter() {
            @Override
            public void onAdOpened() {
                events.add("opened");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        }, "com.prisario.ads.admob_native_listener");
        SimpleNativeAdActivity page = Robolectric.buildActivity(SimpleNativeAdActivity.class).setup().get();
        page.findViewById(R.id.native_ads_close).performClick();
        page.onBackPressed();
        assertEquals(List.of("opened", "closed"), events);
        assertTrue(page.isFinishing());
    }
}
