/*
 * Carries the settings for writing a bitmap out: target width and height, compression format and
 * quality, file name, directory and an ImageSize. The constructor fixes those values. The output
 * and temp Uris are not constructor arguments, so they stay null until their setters run, and any
 * caller reading getOutputUri or getTempUri earlier gets null.
 */
package export;

import android.graphics.Bitmap;
import android.net.Uri;

public class ExportOptions {

    private Bitmap.CompressFormat format;
    private Uri outputUri;
    private Uri tempUri;
    private ImageSize size;
    private String fileName;
    private String directory;
    private int quality;
    /**
     * Width and height are stored apart from size, and nothing here keeps them in step with the
     * ImageSize values.
     */
    private int width, height;

    public ExportOptions(int width, int height, Bitmap.CompressFormat format, int quality, String fileName, String directory, ImageSize size) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.quality = quality;
        this.fileName = fileName;
        this.directory = directory;
        this.size = size;
    }

    public Bitmap.CompressFormat getFormat() {
        return format;
    }

    public int getQuality() {
        return quality;
    }

    public Uri getOutputUri() {
        return outputUri;
    }

    public Uri getTempUri() {
        return tempUri;
    }

    public ImageSize getSize() {
        return size;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDirectory() {
        return directory;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }

    public void setTempUri(Uri tempUri) {
        this.tempUri = tempUri;
    }
}
