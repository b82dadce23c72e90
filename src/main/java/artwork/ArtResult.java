/*
 * The artwork loaded for the playback notification: the cover bitmap and the palette taken from
 * it. Either may be null; EMPTY stands for a song without artwork, and the notification builders
 * then draw the bundled default cover in the default colours.
 */
package artwork;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

public final class ArtResult {
    public static final ArtResult EMPTY = new ArtResult(null, null);

    public final Bitmap bitmap;
    public final Palette palette;

    public ArtResult(Bitmap bitmap, Palette palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }
}
