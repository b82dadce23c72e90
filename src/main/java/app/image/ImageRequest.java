/*
 * Mutable description of one bitmap load: the scheme, size and config for decoding, plus an
 * optional transformation and extra text.
 */
package app.image;

import android.graphics.Bitmap;

import app.bitmap2.BitmapScaler;

public final class ImageRequest {
    public String scheme = "file";
    public int width = 128;
    public int height = 128;
    public int sampleSize;
    public Bitmap.Config config = Bitmap.Config.RGB_565;

    public BitmapScaler transformation;
    public String extra;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Width and height are joined with no separator, so 128 by 128 gives "128128". The 0 + 1
        // always appends "1". Scheme and sampleSize are not part of the string.
        sb.append(width).append(height)
                .append(config.name())
                .append(0 + 1);

        String transName = "";
        if (transformation != null) {
            transName = transformation.getName();
        }

        sb.append(transName)
                .append("")
                .append(extra);

        return sb.toString();
    }
}
