/*
 * Starts Glide bitmap requests for an ImageSource, either into a custom target or into an
 * ImageView. Both paths skip the work when the context is a destroyed ThemedActivity, then apply
 * the source's fade and crop flags. display also keys media items by duration and picks a size and
 * transform from getPlaceholderRes.
 */
package app.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.mediaplayer.entity.MediaItem;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import app.file.CircleTransform;
import util.ScreenUtils;
import theme.color.ThemedActivity;

public abstract class ImageLoader {
    /**
     * Only ThemedActivity contexts are checked; any other context, including a plain activity,
     * counts as alive.
     */
    public static boolean isActivityDestroyed(Context context){
        if(context instanceof ThemedActivity){
            return ((ThemedActivity)context).isDestroyed();
        }
        return false;
    }

    public static void load(Context context, Target<Bitmap> target, ImageSource userOption){
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(userOption.getImageUrl());
        // The fade flag controls the placeholder and the crop flag controls the error drawable,
        // and both use the same source drawable.
        if (userOption.isFadeEnabled()) {
            requestBuilder = requestBuilder.placeholder(userOption.getPlaceholderDrawable());
        }
        if (userOption.isCropCircle()) {
            requestBuilder = requestBuilder.error(userOption.getPlaceholderDrawable());
        }
        requestBuilder.into(target);
    }

    public static void display(ImageView imageView, ImageSource userOption){
        if (isActivityDestroyed(imageView.getContext())) {
            return;
        }
        RequestBuilder ro;
        RequestBuilder<Bitmap> requestBuilder = Glide
                .with(imageView.getContext())
                .asBitmap()
                .load(userOption.getImageUrl());
        if (userOption instanceof MediaItemImageSource) {
            MediaItem mediaItem = ((MediaItemImageSource) userOption).getMediaItem();
            long duration = mediaItem != null ? mediaItem.getDuration() : 0;
            // The duration becomes part of the cache key, so the same URL is fetched again when
            // the item's duration differs. A null item signs with 0.
            requestBuilder = requestBuilder.signature(new ObjectKey(duration));
        }
        if (userOption.isFadeEnabled()) {
            requestBuilder = requestBuilder.placeholder(userOption.getPlaceholderDrawable());
        }
        if (userOption.isCropCircle()) {
            requestBuilder = requestBuilder.error(userOption.getPlaceholderDrawable());
        }
        // The later placeholder call replaces the source's drawable with whatever the view shows
        // now. Example: on a 1080 by 2340 screen the override is 154 by 234 before the blur
        // transform.
        if (userOption.getPlaceholderRes() == 2) {
            ro = requestBuilder.override(ScreenUtils.getScreenWidth(imageView.getContext()) / 7, ScreenUtils.getScreenHeight(imageView.getContext()) / 10).placeholder(imageView.getDrawable())
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(RenderScriptBlur.instance);
        } else if (userOption.getPlaceholderRes() == 1) {
            // Example: a smaller side of 1080 gives 648, a square request that CircleTransform
            // then crops.
            int size = (int) (ScreenUtils.getSmallerSide(imageView.getContext()) * 0.6f);
            ro = requestBuilder.override(size, size).placeholder(imageView.getDrawable())
                    .format(DecodeFormat.PREFER_ARGB_8888).transform(CircleTransform.instance);
        } else {
            ro = requestBuilder.override(400, 400);
        }
        ro.into(imageView);
    }
}
