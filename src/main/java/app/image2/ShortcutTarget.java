/*
 * Turns the outcome of an image request into a shortcut for a MusicSet. b passes the loaded bitmap
 * to createShortcut, while g and j pass null, which makes createShortcut draw the set's default
 * cover instead; the started flag lets only the first of these callbacks do any work. The shortcut
 * carries a launcher intent with the set serialized as JSON and an id built from the set's id,
 * name and des. A failure toast appears when no icon can be made or g0.f_2.H returns false.
 */
package app.image2;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityShortcutLauncher;

import org.json.JSONObject;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import util.DrawableUtils;
import app.equalizer2.MusicSet;

public final class ShortcutTarget extends CustomTarget<Bitmap> {
    public final MusicSet info;
    /**
     * Set on the first createShortcut call and never reset, so one instance makes at most one
     * shortcut attempt.
     */
    public boolean started;

    public ShortcutTarget(MusicSet musicSet) {
        this.info = musicSet;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        createShortcut(bitmap);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        createShortcut(null);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        createShortcut(null);
    }

    public final void createShortcut(Bitmap bitmap) {
        Application application;
        String str = null;
        // Only the first callback creates the shortcut
        if (!this.started) {
            this.started = true;
            application = ActivityTracker.getInstance().getApplication();
            MusicSet musicSet = this.info;
            if (bitmap == null) {
                // Draws the default cover on a dark background
                int smallerSide = ViewUtils.getSmallerSide(application) / 5;
                int defaultCover = com.bumptech.glide.e.iconForType(musicSet.id, false);
                try {
                    // RGB_565 has no alpha, so the icon is opaque and the background color shows
                    // through any transparent parts of the drawable.
                    bitmap = Bitmap.createBitmap(smallerSide, smallerSide, Bitmap.Config.RGB_565);
                    Drawable drawable = DrawableUtils.getDrawable(application, defaultCover);
                    drawable.setBounds(0, 0, smallerSide, smallerSide);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(-14342875);
                    drawable.draw(canvas);
                } catch (Exception e) {
                    boolean inCompany = AppLog.inCompany;
                } catch (OutOfMemoryError e2) {
                    boolean inCompany = AppLog.inCompany;
                }
            }
            if (bitmap == null) {
                ViewUtils.showToastFromResId(application, R.string.failed);
                return;
            }
            IconCompat iconCompat = IconCompat.createWithBitmap(bitmap);
            Intent intent = new Intent(application, ActivityShortcutLauncher.class);
            intent.putExtra("hideEnterAd", true);
            // extra_type names the payload kind and extra_data carries the serialized set. If
            // building the JSON throws, extra_data is put as null.
            intent.putExtra("extra_type", "music_set");
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", musicSet.id);
                jSONObject.put("name", musicSet.name);
                jSONObject.put("artist", musicSet.artist);
                jSONObject.put("des", musicSet.des);
                jSONObject.put("album_id", musicSet.albumId);
                jSONObject.put("album_net_path", musicSet.albumNetPath);
                jSONObject.put("music_count", musicSet.musicCount);
                jSONObject.put("album_count", musicSet.albumCount);
                str = jSONObject.toString();
            } catch (Exception e4) {
                boolean inCompany = AppLog.inCompany;
            }
            intent.putExtra("extra_data", str);
            try {
                int setId = musicSet.id;
                String label = musicSet.name;
                // Id -6 takes its label from ViewUtils.getFileName applied to the name; every
                // other id uses the raw name.
                if (setId == -6) {
                    label = ViewUtils.getFileName(label, false);
                }
                intent.setAction("com.prisario.music.ACTION_SHORTCUT");
                // Sets with the same id, name and des get the same shortcut id. Null fields appear
                // as the text "null".
                String shortcutId = "music_set" + musicSet.id + musicSet.name + musicSet.des;
                // An empty label makes build() throw and the catch below shows the failure toast,
                // so no shortcut is requested.
                ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(application, shortcutId)
                        .setIcon(iconCompat)
                        .setShortLabel(label)
                        .setIntent(intent)
                        .build();
                if (!ShortcutManagerCompat.requestPinShortcut(application, shortcutInfo, null)) {
                    ViewUtils.showToastFromResId(application, R.string.failed);
                }
            } catch (Exception e5) {
                boolean inCompany = AppLog.inCompany;
                ViewUtils.showToastFromResId(application, R.string.failed);
            }
        }
    }
}
