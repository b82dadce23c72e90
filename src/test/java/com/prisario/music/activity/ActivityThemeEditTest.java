/*
 * Tests the picture-theme editor. An ImageSource is registered under a registry key before the
 * activity starts. The test then feeds in a crop result, moves the alpha and blur bars and taps
 * save, and polls the main looper until the current theme is an ImageSource on the cropped path.
 * The theme captured when the test object was built is set back after each test, so later tests
 * start from the same theme.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import app.core2.ObjectRegistry;
import app.image.transform.ImageSource;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A picture theme edited with a cropped picture, a darker mask and a blur is saved and applied. */
@RunWith(RobolectricTestRunner.class)
public class ActivityThemeEditTest {

    /**
     * Captured at construction, before the test changes the current theme; restore() sets it back
     * after each test.
     */
    private final ThemeProvider before = ThemeManager.getInstance().getCurrentTheme();

    @After
    public void restore() {
        ThemeManager.getInstance().setCurrentTheme(before);
    }

    /**
     * Writes a blank 8x8 PNG into the app's files dir and returns its absolute path, so the editor
     * gets a real file it can decode.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void croppedPictureAndMaskAreSavedAsTheTheme() throws Exception {
        ImageSource source = new ImageSource();
        source.path = picture("source.png");
        // Registered before the activity is built, so the entry is present when the activity
        // starts.
        ObjectRegistry.register(source, "SourceTheme");
        ActivityThemeEdit activity = Robolectric.buildActivity(ActivityThemeEdit.class).setup().get();

        String cropped = picture("cropped.png");
        Intent crop = new Intent().putExtra("com.prisario.crop.OutputUri", Uri.fromFile(new File(cropped)));
        // Request code 2 with the crop screen's output-uri extra delivers the cropped file, as if
        // the crop screen had returned it.
        activity.onActivityResult(2, Activity.RESULT_OK, crop);
        // The value 128 on the alpha bar must come back as Color.argb(128, 0, 0, 0), a half-opaque
        // black mask, and 20 on the blur bar as blur 20.
        activity.onSeekProgress(activity.alphaSeekBar, 128, true);
        activity.onSeekProgress(activity.blurSeekBar, 20, true);
        activity.findViewById(R.id.crop_image_save).performClick();

        ThemeProvider current = null;
        // the theme is written in the background and applied on the main thread
        for (int i = 0; i < 100; i++) {
            // Up to 100 rounds of 50 ms, about 5 seconds in all. Each round drains the main looper
            // so posted work runs, and the loop stops early once the current theme points at the
            // cropped file.
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            current = ThemeManager.getInstance().getCurrentTheme();
            if (current instanceof ImageSource && cropped.equals(((ImageSource) current).path)) {
                break;
            }
        }
        assertTrue(current instanceof ImageSource);
        assertEquals(cropped, ((ImageSource) current).path);
        assertEquals(Color.argb(128, 0, 0, 0), ((ImageSource) current).alpha);
        assertEquals(20, ((ImageSource) current).blur);
        assertTrue(activity.isFinishing());
    }
}
