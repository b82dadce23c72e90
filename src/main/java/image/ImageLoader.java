/*
 * Loads pictures into image views through Glide: a song's cover (its album art file), a cover
 * model or a file path, each with the given placeholder shown while loading and when there is no
 * picture. Views of a closing activity are left alone.
 */
package image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.music.entity.Music;

public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadMusicCover(ImageView imageView, Music music) {
        loadMusicCover(imageView, music, 0);
    }

    public static void loadMusicCover(ImageView imageView, Music music, int placeholder) {
        String art = music == null ? null : music.getAlbumArt();
        loadPath(imageView, TextUtils.isEmpty(art) ? null : art, placeholder);
    }

    /**
     * The same as loadMusicCover, for the small cover of a list row.
     */
    public static void loadMusicIcon(ImageView imageView, Music music, int placeholder) {
        loadMusicCover(imageView, music, placeholder);
    }

    public static void loadCover(ImageView imageView, Object cover) {
        load(imageView, cover, 0);
    }

    public static void loadPath(ImageView imageView, String path, int placeholder) {
        load(imageView, path, placeholder);
    }

    private static void load(ImageView imageView, Object model, int placeholder) {
        Context context = imageView.getContext();
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        if (model == null) {
            Glide.with(imageView).clear(imageView);
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            } else {
                imageView.setImageDrawable(null);
            }
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(imageView).load(model);
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(imageView);
    }
}
