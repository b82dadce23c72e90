/*
 * Static helpers for the image side of the app. They name timestamped files in the app's
 * directories, derive the model string Glide loads for a track or a track set, and start loads
 * into views or targets. Each load helper first checks the context and returns without doing
 * anything when it is a destroyed BaseActivity, since Glide refuses to start loads for a destroyed
 * activity. The safe setters also clear any Glide request on the view before setting an image
 * directly.
 */
package app.file;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import util.ScreenUtils;

import app.color.AppDirectories;

import java.io.File;

public abstract class ImageLoader {
    public static File createTimestampedFile(boolean gif) {
        String fileName;
        // The name is the current time in milliseconds plus an optional suffix, e.g. 12345 becomes
        // 12345_gif when gif is true.
        String suffix = gif ? "_gif" : "";
        fileName = String.valueOf(System.currentTimeMillis());
        return new File(AppDirectories.getImageDirectory(), fileName + suffix);
    }

    public static File createPrimaryDirFile() {
        String fileName = String.valueOf(System.currentTimeMillis());
        return new File(AppDirectories.getPrimaryDirectory(), fileName);
    }

    public static File createSecondaryDirFile() {
        String fileName = String.valueOf(System.currentTimeMillis());
        return new File(AppDirectories.getSecondaryDirectory(), fileName);
    }

    public static String getMusicCacheKey(Music music) {
        String cacheKey;
        if (!TextUtils.isEmpty(music.getAlbumArt())) {
            cacheKey = music.getAlbumArt();
        } else {
            // Synthetic key built from the track's fields when no artwork path is known
            cacheKey = "audio://[" + music.getArtistId() + "];[" + music.getId() + "];[" + music.getSize() + "];[" + music.getGenres() + "];";
        }
        return cacheKey;
    }

    public static String getMusicSetImageUrl(MusicSet music) {
        String key;
        if (!TextUtils.isEmpty(music.getAlbumNetPath())) {
            key = music.getAlbumNetPath();
        } else if (music.getId() != -5 && music.getId() != -4 && music.getId() != -8) {
            key = "";
        } else {
            key = "content://media/external/audio/albumart/" + music.getAlbumId();
        }
        return key;
    }

    public static boolean isViewTargetLoaded(ImageView imageView) {
        // Reads the object stored under this tag id; no tag, or a tag that is not a Request,
        // counts as not loaded.
        Object object = imageView.getTag(R.id.glide_custom_view_target_tag);
        if (object instanceof Request) {
            Request request = (Request) object;
            return request.isComplete();
        }
        return false;
    }

    public static boolean isActivityDestroyed(Context context) {
        // Only BaseActivity contexts are checked; any other context, such as an application
        // context, is treated as alive.
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).isDestroyed();
        }
        return false;
    }

    public static void setImageResourceSafely(ImageView imageView, int resId) {
        if (isActivityDestroyed(imageView.getContext())) {
            return;
        }
        RequestManager requestManager = Glide.with(imageView.getContext());
        // Clearing first cancels any pending load on the view, so a request that finishes later
        // cannot replace the resource set below.
        requestManager.clear(imageView);
        imageView.setImageResource(resId);
    }

    public static void setImageDrawableSafely(ImageView imageView, Drawable drawable) {
        if (isActivityDestroyed(imageView.getContext())) {
            return;
        }
        RequestManager requestManager = Glide.with(imageView.getContext());
        requestManager.clear(imageView);
        imageView.setImageDrawable(drawable);
    }

    public static void loadRoundedImage(ImageView imageView, int defaultRes, int radius) {
        Context context = imageView.getContext();
        if (isActivityDestroyed(context)) {
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(defaultRes)
                .transform(RoundTransform.forRadius(radius))
                .into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, int defaultRes) {
        Context context = imageView.getContext();
        if (isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(defaultRes)
                .transform(CircleTransform.instance)
                .into(imageView);
    }

    public static void loadMusicBitmap(Context context, Music music, Target<PaletteBitmap> target) {
        if (isActivityDestroyed(context)) {
            return;
        }
        int screenWith = ScreenUtils.getScreenWidth(context);
        // Asks for a square as wide as the screen (1080 wide gives 1080×1080), decoded as
        // ARGB_8888 and cut into a circle. The result type is the PaletteBitmap that
        // PaletteBitmapTranscoder builds from a decoded Bitmap.
        GlideProvider.getRequestManager(context)
                .as(PaletteBitmap.class)
                .load(getMusicCacheKey(music))
                .format(DecodeFormat.PREFER_ARGB_8888)
                .transform(CircleTransform.instance)
                .override(screenWith, screenWith)
                .into(target);
    }

    public static void loadMusicImage(Context context, Music music, Target<PaletteBitmap> target) {
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideProvider.getRequestManager(context)
                .as(PaletteBitmap.class)
                .load(getMusicCacheKey(music))
                .centerInside()
                .into(target);
    }

    public static void loadImageWithPlaceholder(ImageView imageView, Object path, int placeHolderId) {
        if (isActivityDestroyed(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(path)
                .placeholder(placeHolderId)
                .error(placeHolderId)
                .dontAnimate()
                .into(imageView);
    }
}
