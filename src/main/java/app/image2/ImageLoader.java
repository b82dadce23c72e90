package app.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.video.activity.base.VideoBaseActivity;

import app.file.CircleTransform;
import util.ScreenUtils;
import g3.j_2;

public abstract class ImageLoader {
    public static boolean isActivityDestroyed(Context context){
        if(context instanceof VideoBaseActivity){
            return ((VideoBaseActivity)context).isDestroyed();
        }
        return false;
    }

    public static void load(Context context, j_2 target, ImageSource userOption){
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestBuilder<Bitmap> requestBuilder = Glide.t(context).j().D0(userOption.getImageUrl());
        if (userOption.isFadeEnabled()) {
            requestBuilder = requestBuilder.Y(userOption.getPlaceholderDrawable());
        }
        if (userOption.isCropCircle()) {
            requestBuilder = requestBuilder.k(userOption.getPlaceholderDrawable());
        }
        requestBuilder.u0(target);
    }

    public static void display(ImageView imageView, ImageSource userOption){
        if (isActivityDestroyed(imageView.getContext())) {
            return;
        }
        RequestBuilder ro;
        RequestBuilder<Bitmap> requestBuilder = Glide
                .t(imageView.getContext())
                .j()
                .D0(userOption.getImageUrl());
        if (userOption instanceof MediaItemImageSource) {
            MediaItem mediaItem = ((MediaItemImageSource) userOption).getMediaItem();
            long duration = mediaItem != null ? mediaItem.getDuration() : 0;
            requestBuilder = (RequestBuilder<Bitmap>) requestBuilder.e0(new i3.d_2(duration));
        }
        if (userOption.isFadeEnabled()) {
            requestBuilder = requestBuilder.Y(userOption.getPlaceholderDrawable());
        }
        if (userOption.isCropCircle()) {
            requestBuilder = requestBuilder.k(userOption.getPlaceholderDrawable());
        }
        if (userOption.getPlaceholderRes() == 2) {
            ro = requestBuilder.W(ScreenUtils.getScreenWidth(imageView.getContext()) / 7, ScreenUtils.getScreenHeight(imageView.getContext()) / 10).Y(imageView.getDrawable())
                    .l(n2.b_2.PREFER_ARGB_8888)
                    .i0(BlurTransformation.DEFAULT);
        } else if (userOption.getPlaceholderRes() == 1) {
            int size = (int) (ScreenUtils.getSmallerSide(imageView.getContext()) * 0.6f);
            ro = requestBuilder.W(size, size).Y(imageView.getDrawable())
                    .l(n2.b_2.PREFER_ARGB_8888).i0(CircleTransform.instance);
        } else {
            ro = requestBuilder.W(400, 400);
        }
        ro.x0(imageView);
    }
}
