/*
 * Decodes a Bitmap for an ImageRequest from one source kind fixed at construction: an asset, a
 * content uri, a resource id, a package or apk icon, a local file, a video frame, or a remote
 * image downloaded into an external cache folder. request.extra carries the source for every kind.
 * Most branches decode bounds first, let BitmapLoader.applySampling pick a power-of-two sample
 * size, then decode pixels. A true cancellable.c() between steps stops further work, and every
 * failure yields a null bitmap rather than an exception.
 */
package app.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.ib_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.image.ImageRequest;
import app.support.AppHelper;
import app.core2.ViewUtils;

public final class MultiSourceBitmapLoader extends BitmapLoader {

    /**
     * Selects the load branch: 0 to 5 pick a source, and any other value downloads request.extra
     * as a URL.
     */
    public final int kind;

    public MultiSourceBitmapLoader(final int kind) {
        super();
        this.kind = kind;
    }

    /**
     * Decodes fileName with a power-of-two inSampleSize sized to request.width and request.height,
     * or at full size when either is -1; returns null if decoding throws.
     */
    public static Bitmap decodeSampledFile(final String fileName, final ImageRequest request) {
        Bitmap bmp = null;

        BitmapFactory.Options options;
        int outWidth;
        int outHeight;

        final int height = request.height;
        final int width = request.width;

        final Bitmap.Config bitmapConfig = request.config;

        // Width and height swap when this angle is not a multiple of 180; it is the EXIF rotation
        // read from the file plus request.sampleSize.
        final int angle = ViewUtils.getImageOrientation(fileName) + request.sampleSize;

        try {
            // Get image size, only the bounds are decoded here
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);

            // Find the correct scale value. It should be the power of 2, for a quicker scaling.
            int scale = 1;
            if (width != -1 && height != -1) {
                // The size to scale to, swapped for rotated images
                if ((angle % 180) == 0) {
                    outWidth = options.outWidth;
                    outHeight = options.outHeight;
                } else {
                    outWidth = options.outHeight;
                    outHeight = options.outWidth;
                }
                // E.g. a 4000x3000 file at angle 90 is treated as 3000x4000; against a 500x500
                // request min(6.0, 8.0) truncates to 6 and highestOneBit gives 4.
                scale = (int) Math.min(outWidth / (float) width, outHeight / (float) height);
                // A source smaller than the request makes scale 0, which max lifts back to 1.
                scale = Math.max(1, Integer.highestOneBit(scale));
            }

            // Decode bitmap with inSampleSize set
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inDither = false;
            options.inPreferredConfig = bitmapConfig;
            options.inMutable = false;
            // The same options object is reused, now decoding pixels in the requested config.
            bmp = BitmapFactory.decodeFile(fileName, options);

        } catch (Exception ex) {
            // Any exception leaves bmp null, which is what the caller receives.
            ex.printStackTrace();
        }
        return bmp;
    }

    /**
     * Every branch leaves bitmap null on failure or cancellation, so callers must treat null as no
     * image.
     */
    @Override
    public final Bitmap load(final Context context, final ImageRequest request, final ib_2 cancellable) {
        Bitmap bitmap = null;
        switch (kind) {
            // Asset file
            case 0: {
                // Do not reload cached results
                if (!cancellable.c()) {

                    // Decode bounds
                    InputStream fis = null;
                    try {
                        // request.extra is opened as an asset name through the AssetManager.
                        fis = context.getAssets().open(request.extra);
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // This pass fills only the bounds; applySampling then clears
                        // inJustDecodeBounds so the next decode produces pixels.
                        BitmapFactory.decodeStream(fis, null, options);

                        // Calculate sample size
                        BitmapLoader.applySampling(options, request);

                        // Do not reload cached results
                        if (!cancellable.c()) {
                            // re-open the input stream as required
                            if (fis.markSupported()) {
                                fis.reset();
                            }

                            // Decode sampled Bitmap instance
                            bitmap = BitmapFactory.decodeStream(fis, null, options);
                        }

                        // Avoid errors
                    } catch (Exception ex) {
                        // Ignored, no bitmap is returned
                    } finally {
                        // Closes the stream on every path, including cancellation and failure.
                        ViewUtils.closeQuietly(fis);
                    }
                }
            }
            break;

            // Content uri
            case 1: {
                // Do not reload cached results
                if (!cancellable.c()) {

                    // Decode bounds
                    AssetFileDescriptor fd = null;
                    try {
                        final ContentResolver resolver = context.getContentResolver();
                        // request.extra is parsed as a content uri string and opened read-only
                        // through the ContentResolver.
                        final Uri uri = Uri.parse(request.extra);
                        fd = resolver.openAssetFileDescriptor(uri, "r");
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);

                        // Calculate sample size
                        BitmapLoader.applySampling(options, request);

                        // Do not reload cached results
                        if (!cancellable.c()) {
                            // Decode sampled Bitmap instance
                            bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
                        }

                        // Avoid errors
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // fd stays null if opening threw, so it is only closed when it was opened.
                        if (fd != null) {
                            try {
                                fd.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
            break;

            // Resource id
            case 2: {
                // Do not reload cached results
                if (!cancellable.c()) {
                    try {
                        // Decode bitmap instance
                        final Resources res = context.getResources();
                        // request.extra holds the resource id as decimal text; a non-numeric value
                        // throws and leaves bitmap null. No options are passed, so request size
                        // and config are ignored here.
                        final int id = Integer.parseInt(request.extra);
                        bitmap = BitmapFactory.decodeResource(res, id, null);

                        // Avoid errors
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            break;

            // Application icon of an installed package or an apk file
            case 3: {
                // Do not reload cached results
                if (!cancellable.c()) {
                    final PackageManager pkm = context.getPackageManager();
                    try {
                        Drawable drw = null;
                        // A leading slash marks request.extra as an apk file path read with
                        // getPackageArchiveInfo; anything else is treated as an installed package
                        // name.
                        if (request.extra.startsWith("/")) {
                            final PackageInfo info = pkm.getPackageArchiveInfo(request.extra, PackageManager.GET_ACTIVITIES);
                            // An unreadable archive gives null info and so no icon.
                            if (info != null) {
                                info.applicationInfo.sourceDir = request.extra;
                                info.applicationInfo.publicSourceDir = request.extra;
                                drw = pkm.getApplicationIcon(info.applicationInfo);
                            }
                        } else {
                            drw = pkm.getApplicationIcon(request.extra);
                        }

                        if (drw != null) {
                            if (drw instanceof BitmapDrawable) {
                                // Bitmap-backed icons are returned directly, with no resizing to
                                // the request.
                                bitmap = ((BitmapDrawable) drw).getBitmap();
                            } else {
                                int w = drw.getIntrinsicWidth();
                                int h = drw.getIntrinsicHeight();
                                // A drawable without an intrinsic size falls back to the requested
                                // width or height; if that is also -1, createBitmap throws and the
                                // catch leaves bitmap null.
                                if (w <= 0) {
                                    w = request.width;
                                }
                                if (h <= 0) {
                                    h = request.height;
                                }
                                // Do not reload cached results
                                if (!cancellable.c()) {
                                    // Renders the drawable into a new w by h bitmap in the
                                    // requested config.
                                    bitmap = Bitmap.createBitmap(w, h, request.config);
                                    drw.setBounds(0, 0, w, h);
                                    drw.draw(new Canvas(bitmap));
                                    // Do not reload cached results
                                    if (cancellable.c()) {
                                        bitmap = null;
                                    }
                                }
                            }
                        }

                        // Avoid crashes
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            break;

            // Local file
            case 4: {
                // Do not reload cached results
                if (!cancellable.c()) {
                    // Get image rotation
                    request.sampleSize = ViewUtils.getImageOrientation(request.extra);
                    // request.sampleSize now holds the EXIF rotation of request.extra, which
                    // applySampling reads as the angle deciding whether width and height swap.
                    try {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(request.extra, options);
                        BitmapLoader.applySampling(options, request);
                        options.inJustDecodeBounds = false;
                        // Do not reload cached results
                        if (!cancellable.c()) {
                            bitmap = BitmapFactory.decodeFile(request.extra, options);
                        }

                        // Avoid errors
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            break;

            // Video frame
            case 5: {
                // Do not reload cached results
                if (!cancellable.c()) {
                    // Query for a frame, retrying up to 10 times
                    MediaMetadataRetriever retriever = null;
                    try {
                        retriever = new MediaMetadataRetriever();
                        int count = 0;
                        // Up to 10 attempts repeat setDataSource and getFrameAtTime until a frame
                        // comes back, e.g. three null frames then a frame returns on attempt four;
                        // any exception ends all attempts at once.
                        while ((bitmap == null) && (count < 10)) {
                            // The 300 ms pause between attempts is skipped when
                            // AppHelper.isMainThread() is true, so there the retries run back to
                            // back.
                            if ((count > 0) && !AppHelper.isMainThread()) {
                                SystemClock.sleep(300);
                            }
                            retriever.setDataSource(request.extra);
                            // Time -1 asks for a representative sync frame; the frame is not
                            // sampled to the request size.
                            bitmap = retriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            count++;
                        }

                        // Avoid errors
                    } catch (Exception ex) {
                        // Ignored, no bitmap is returned
                    } finally {
                        // release runs on every path, and its own exceptions are swallowed so they
                        // cannot replace the result.
                        if (retriever != null) {
                            try {
                                retriever.release();

                                // Avoid errors
                            } catch (Exception ex) {
                                // Ignored
                            }
                        }
                    }
                }
            }
            break;

            // Remote image, cached on the external storage
            default: {
                // Construct the file path
                final StringBuilder buffer = new StringBuilder();
                // Falls back to Android/data/<package>/cache under external storage when
                // getExternalCacheDir is null or does not exist.
                File sdCardDir = context.getExternalCacheDir();
                if (sdCardDir == null || !sdCardDir.exists()) {
                    sdCardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache");
                }
                final String cachePath = sdCardDir.getAbsolutePath() + "/image_cache/";
                buffer.append(cachePath);
                // The cache file is named by ViewUtils.md5Hex of request.extra inside image_cache.
                buffer.append(ViewUtils.md5Hex(request.extra));
                final String fileToString = buffer.toString();
                final File file = new File(fileToString);

                // Check if the cached file exists
                if (file.exists() && (file.length() > 0)) {
                    // A non-empty cached file is decoded directly, with no network access or
                    // cancellation check; a zero-length file counts as absent and is downloaded
                    // again.
                    bitmap = MultiSourceBitmapLoader.decodeSampledFile(fileToString, request);
                } else if (!cancellable.c()) {
                    // The cached file should be created
                    ViewUtils.createFile(fileToString, true);

                    // Query for the file
                    InputStream fis = null;
                    FileOutputStream fos = null;
                    try {
                        // A non-http URL fails the cast to HttpURLConnection, and the catch below
                        // handles it.
                        final URL url = new URL(request.extra);
                        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        // Connecting and each read time out after 5000 ms.
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        connection.connect();
                        fis = connection.getInputStream();
                        fos = new FileOutputStream(file);
                        // cancellable is passed into the copy, and the check below skips decoding
                        // when it reports true afterwards.
                        ViewUtils.copyStreamCancellable(fis, fos, cancellable);

                        // Decode bitmap instance
                        if (!cancellable.c()) {
                            bitmap = MultiSourceBitmapLoader.decodeSampledFile(fileToString, request);
                        } else {
                            ViewUtils.deleteRecursively(file);
                        }

                        // Avoid errors
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A failed download deletes the cache file, so a later request downloads
                        // again instead of finding it.
                        ViewUtils.deleteRecursively(file);

                        // Be nice to the streams
                    } finally {
                        ViewUtils.closeQuietly(fis);
                        ViewUtils.closeQuietly(fos);
                    }
                }
            }
            break;
        }
        return bitmap;
    }

}
