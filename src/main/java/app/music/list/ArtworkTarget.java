/*
 * Image-load target that puts album artwork, or a default picture, into one of several play-screen
 * fragment layouts, chosen by kind. The ImageTarget base calls showDefault, onLoadCleared,
 * onLoadFailed and onResourceReady. Each of them switches on kind and casts fragment to the
 * matching FragmentPlayControl class, so kind and fragment must agree or the cast throws
 * ClassCastException. Kind 3 gets a raw Bitmap and also sets a mask color on its image, while
 * every other kind gets a PaletteBitmap and uses its original bitmap. Kind 0 also derives the
 * tint of its effect view from the cover's palette.
 */
package app.music.list;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.fragment.FragmentPlayControl;
import com.prisario.music.activity.musicplay.FragmentPlayControl02;
import com.prisario.music.activity.musicplay.FragmentPlayControl03;
import com.prisario.music.activity.musicplay.FragmentPlayControl06;
import com.prisario.music.activity.musicplay.FragmentPlayControl07;
import com.prisario.music.activity.musicplay.FragmentPlayControl08;
import com.prisario.music.activity.musicplay.FragmentPlayControl09;
import com.prisario.music.activity.musicplay.FragmentPlayControl10;

import java.util.Collections;
import java.util.List;

import app.file.PaletteBitmap;
import androidx.palette.graphics.Palette;
import imageload.ImageTarget;

public final class ArtworkTarget extends ImageTarget {
    public final BaseFragment fragment;
    /**
     * Selects the fragment class and the views: values 0 to 6 have their own cases, and any other
     * value falls into the default branches, which cast fragment to FragmentPlayControl10.
     */
    public final int kind;

    public ArtworkTarget(BaseFragment fragment, ImageView imageView, int kind) {
        super(imageView);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void showDefault(Drawable placeholder) {
        switch (kind) {
            case 0:
                FragmentPlayControl playControl = (FragmentPlayControl) fragment;
                // An effectMode of -1 gets the first default album at 0.85 scale, and any other
                // mode gets the second drawable at 0.7 scale. onResourceReady applies the same two
                // scales, so the cover keeps its size when real art replaces the default.
                if (playControl.effectMode == -1) {
                    playControl.albumImage.setImageDrawable(R.drawable.default_music_play_album);
                    playControl.coverWrap.setScale(0.85F);
                } else {
                    playControl.albumImage.setImageDrawable(R.drawable.default_music_play_album_2);
                    playControl.coverWrap.setScale(0.7F);
                }
                // Default art turns the effect view's default color on and the shadow off, and
                // onResourceReady reverses both.
                playControl.effectView.setEnabledDefaultColor(true);
                playControl.effectView.setEffectDrawable(playControl.effectMode);
                playControl.albumImage.setShowShadow(false);
                break;
            case 1:
                ((FragmentPlayControl02) fragment).albumView.setImageResource(R.drawable.music_play_default_album_02);
                break;
            case 2:
                FragmentPlayControl03 playControl03 = (FragmentPlayControl03) fragment;
                playControl03.albumView.setForegroundDrawable(
                        R.drawable.music_play_default_foreground_03);
                break;
            case 3:
                FragmentPlayControl06 playControl06 = (FragmentPlayControl06) fragment;
                // The mask is cleared to 0 whenever kind 3 shows default art, so the tint set in
                // onResourceReady never covers the placeholder.
                playControl06.albumImage.setMaskColor(0);
                playControl06.albumImage.setImageResource(R.drawable.music_play_default_album_06);
                break;
            case 4:
                ((FragmentPlayControl07) fragment).albumImage.setBackgroundDrawable(
                        R.drawable.music_play_default_backround_07);
                break;
            case 5:
                ((FragmentPlayControl08) fragment).albumImage.setImageResource(
                        R.drawable.music_play_default_album_08);
                break;
            case 6:
                ((FragmentPlayControl09) fragment).albumImage.setBackgroundDrawable(
                        R.drawable.music_play_default_background_09);
                break;
            default:
                ((FragmentPlayControl10) fragment).albumView.setForegroundDrawable(
                        R.drawable.music_play_default_foreground_10);
                break;
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Kind 3 only clears the mask and leaves the current image in place, while all other kinds
        // fall back to showDefault with null, since showDefault never reads its argument.
        switch (kind) {
            case 3:
                ((FragmentPlayControl06) fragment).albumImage.setMaskColor(0);
                break;
            default:
                showDefault(null);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        switch (kind) {
            case 3:
                // The base failure handling runs first, then kind 3 overwrites the result with its
                // own default album and a cleared mask; other kinds keep only the base behavior.
                super.onLoadFailed(errorDrawable);
                FragmentPlayControl06 playControl = (FragmentPlayControl06) fragment;
                playControl.albumImage.setMaskColor(0);
                playControl.albumImage.setImageResource(R.drawable.music_play_default_album_06);
                break;
            default:
                super.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onResourceReady(Object object) {
        switch (kind) {
            case 0:
                PaletteBitmap result = (PaletteBitmap) object;
                FragmentPlayControl playControl = (FragmentPlayControl) fragment;
                // The scale is set again from effectMode so that a loaded cover uses the same
                // sizes as showDefault.
                if (playControl.effectMode == -1) {
                    playControl.coverWrap.setScale(0.85F);
                } else {
                    playControl.coverWrap.setScale(0.7F);
                }
                playControl.albumImage.setImageDrawable(new BitmapDrawable(result.getOriginalBitmap()));
                playControl.albumImage.setShowShadow(true);
                playControl.effectView.setEnabledDefaultColor(false);
                // The color starts as -1, which is opaque white as an Android color int, and stays
                // so when there is no palette or the palette has no swatches.
                int color = -1;
                Palette palette = result.getPalette();
                if (palette != null) {
                    // The swatch chosen for the vibrant target wins; without one, the first
                    // entry of the palette's swatch list is used.
                    Palette.Swatch swatch = palette.getVibrantSwatch();
                    if (swatch == null) {
                        List swatches = palette.getSwatches();
                        if (swatches.isEmpty()) {
                            playControl.effectView.setColor(color);
                            // Returning here sends the same -1 the fall-through would send, and
                            // skips the HSV step.
                            return;
                        }
                        swatch = (Palette.Swatch) swatches.get(0);
                    }
                    int rgb = swatch.getRgb();
                    // Example: the swatch (200, 100, 50) darkens to (160, 80, 40), which has hue
                    // 20° and saturation 0.75. With value forced to 1 it becomes about (255, 128,
                    // 64).
                    int darker = Color.rgb((int) (Color.red(rgb) * 0.8F), (int) (Color.green(rgb) * 0.8F),
                            (int) (Color.blue(rgb) * 0.8F));
                    // keep the hue and saturation of the darkened swatch, at full brightness
                    float[] hsv = new float[3];
                    Color.colorToHSV(darker, hsv);
                    hsv[2] = 1.0F;
                    color = Color.HSVToColor(hsv);
                }
                playControl.effectView.setColor(color);
                break;
            case 1:
                PaletteBitmap result1 = (PaletteBitmap) object;
                ((FragmentPlayControl02) fragment).albumView.setImageDrawable(
                        new BitmapDrawable(result1.getOriginalBitmap()));
                break;
            case 2:
                PaletteBitmap result2 = (PaletteBitmap) object;
                FragmentPlayControl03 playControl03 = (FragmentPlayControl03) fragment;
                playControl03.albumView.setForegroundDrawable(
                        new BitmapDrawable(result2.getOriginalBitmap()));
                break;
            case 3:
                // Only kind 3 is handed a Bitmap directly; the cast fails if a PaletteBitmap arrives
                // for this kind.
                Bitmap bitmap = (Bitmap) object;
                FragmentPlayControl06 playControl06 = (FragmentPlayControl06) fragment;
                // semi-transparent black: 0x33000000
                playControl06.albumImage.setMaskColor(0x33000000);
                playControl06.albumImage.setImageBitmap(bitmap);
                break;
            case 4:
                PaletteBitmap result4 = (PaletteBitmap) object;
                ((FragmentPlayControl07) fragment).albumImage.setBackgroundDrawable(
                        new BitmapDrawable(result4.getOriginalBitmap()));
                break;
            case 5:
                PaletteBitmap result5 = (PaletteBitmap) object;
                ((FragmentPlayControl08) fragment).albumImage.setImageDrawable(
                        new BitmapDrawable(result5.getOriginalBitmap()));
                break;
            case 6:
                PaletteBitmap result6 = (PaletteBitmap) object;
                ((FragmentPlayControl09) fragment).albumImage.setBackgroundDrawable(
                        new BitmapDrawable(result6.getOriginalBitmap()));
                break;
            default:
                PaletteBitmap result7 = (PaletteBitmap) object;
                ((FragmentPlayControl10) fragment).albumView.setForegroundDrawable(
                        new BitmapDrawable(result7.getOriginalBitmap()));
        }
    }
}
