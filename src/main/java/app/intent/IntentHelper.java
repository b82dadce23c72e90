/*
 * Turns an incoming Intent into a readable file path and display name, reported through a Result.
 * resolve gets a Uri from the Options' extractor, which by default reads only the intent's data.
 * resolveContentUri then tries the provider's data column, the document id, and a MediaStore match
 * on name and size, in that order. If none of these gives a path, it copies the stream to a temp
 * file. Options builds its temp path and extractor on first read and reuses them, so the stream
 * copy and the bitmap fallback write to the same file for one Options instance.
 */
package app.intent;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lb.library.CollectionUtils.Transformer;

import app.util4.FileUtil;
import app.util4.IoUtils;
import app.util4.IoUtils2;
import util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 意图辅助类。
 */
public abstract class IntentHelper {

    /**
     * 结果
     */
    public static class Result {

        /**
         * True when path points at a temp file this class wrote, either from the provider's stream
         * or from a bitmap extra.
         */
        private boolean copied;
        private Uri uri;
        private String name;
        private String mimeType;
        private String path;
        /**
         * Holds either "Succeed" or a message that starts with "Error :". It stays null until
         * something sets it, and isSucceeded reads null as failure.
         */
        private String status;

        public Uri getUri() {
            return uri;
        }

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        /**
         * Compares against the literal "Succeed", so a null status and any error message both give
         * false.
         */
        public boolean isSucceeded() {
            return "Succeed".equals(status);
        }

        public void setCopied(boolean copied) {
            this.copied = copied;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 选项
     */
    public static class Options {

        /**
         * The default 0 runs both the provider lookup and the copy fallback; values 1 and 2 each
         * switch one of them off in resolveContentUri.
         */
        private int mode;
        private Transformer<Intent, Uri> extractor;
        /**
         * Defaults to true, so a missing MIME type does not stop resolve unless a caller turns
         * this off.
         */
        private boolean allowNoType = true;
        private String tempPath;
        private boolean forceCopy;

        /**
         * Builds the path once from the external files path, a "temp/" folder and the current time
         * in milliseconds, then caches it. For example, a base of "/x/" at time 1000 gives
         * "/x/temp/1000". Every later call on the same Options returns that path, so a second
         * resolve with it writes to the same file.
         */
        String getTempPath() {
            String temp = tempPath;
            if (temp == null) {
                temp = FileUtil.getExternalFilesPath() + "temp/" + System.currentTimeMillis();
                tempPath = temp;
            }
            return temp;
        }

        /**
         * Falls back to makeDataExtractor, so unless an extractor is set only the intent's data
         * Uri is read, not stream extras or clip data.
         */
        public Transformer<Intent, Uri> getExtractor() {
            Transformer<Intent, Uri> temp = extractor;
            if (temp == null) {
                temp = makeDataExtractor();
                extractor = temp;
            }
            return temp;
        }

        public int getMode() {
            return mode;
        }

        public boolean isAllowNoType() {
            return allowNoType;
        }

        public boolean isForceCopy() {
            return forceCopy;
        }

        public Options setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Options setExtractor(Transformer<Intent, Uri> extractor) {
            this.extractor = extractor;
            return this;
        }

        public Options setAllowNoType(boolean allowNoType) {
            this.allowNoType = allowNoType;
            return this;
        }
    }

    public static String getAction(Intent intent) {
        return intent != null ? intent.getAction() : null;
    }

    /**
     * A null intent, or one without extras, gives a new empty Bundle, so callers can read keys
     * from the result without a null check.
     */
    public static Bundle getExtrasOrEmpty(Intent intent) {
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * Reads only getData; the intent handed to transform must not be null.
     */
    public static Transformer<Intent, Uri> makeDataExtractor() {
        return new Transformer<Intent, Uri>() {
            @Override
            public Uri transform(Intent intent) {
                return intent.getData();
            }
        };
    }

    /**
     * Copies the provider's stream for uri into outPath and returns outPath on success. On any
     * exception it deletes the partial file and returns null. Both streams are closed in finally,
     * whether the copy succeeded or not.
     */
    private static String copyStreamToFile(ContentResolver resolver, Uri uri, String outPath) {
        boolean succeed = false;
        FileUtil.ensureFile(outPath, true);
        File file = new File(outPath);
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            is = resolver.openInputStream(uri);
            fos = new FileOutputStream(file);
            IoUtils2.copyStream(is, fos);
            succeed = true;
        } catch (Exception e) {
            Logger.error("IntentHelper", e);
            FileUtil.delete(file);
        } finally {
            IoUtils2.closeQuietly(is);
            IoUtils2.closeQuietly(fos);
        }
        return succeed ? outPath : null;
    }

    /**
     * Searches the intent in a fixed order: data, then EXTRA_STREAM as a single Uri, then
     * MediaStore.EXTRA_OUTPUT, then the first clip item. The list form of EXTRA_STREAM is tried
     * only when reading it as a single Uri threw. If no source gives a Uri, the loop repeats on
     * the intent stored in EXTRA_INTENT, unwrapping one level at a time until a Uri turns up or no
     * nested intent remains.
     */
    public static Transformer<Intent, Uri> makeUriExtractor() {
        return new Transformer<Intent, Uri>() {
            @Override
            public Uri transform(Intent intent) {
                Uri uri = null;
                do {
                    uri = intent.getData();
                    if (uri != null) {
                        break;
                    }
                    try {
                        uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (uri != null) {
                            break;
                        }
                    } catch (Exception e) {
                        Logger.error("IntentHelper", e);
                        // the stream extra may hold a list of uris instead of a single one
                        try {
                            ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                            // Only the first Uri of the list is used; an empty list lets the
                            // search move on to the next source.
                            if (uriList != null && !uriList.isEmpty()) {
                                uri = uriList.get(0);
                                if (uri != null) {
                                    break;
                                }
                            }
                        } catch (Exception e1) {
                            Logger.error("IntentHelper", e1);
                        }
                    }
                    try {
                        uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                        if (uri != null) {
                            break;
                        }
                    } catch (Exception e) {
                        Logger.error("IntentHelper", e);
                    }
                    ClipData clip = null;
                    try {
                        // When there is no clip data, the call on the missing clip throws; that
                        // exception is caught and logged, and the search continues.
                        clip = intent.getClipData();
                        int count = clip.getItemCount();
                        if (count > 0) {
                            uri = clip.getItemAt(0).getUri();
                            if (uri != null) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("IntentHelper", e);
                    }
                    // Clears uri before descending, so the method returns null when no level
                    // yields a Uri.
                    uri = null;
                    Intent extraIntent = null;
                    try {
                        extraIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    } catch (Exception e) {
                        Logger.error("IntentHelper", e);
                    }
                    // Continues the loop with the nested intent; a null here ends it.
                    intent = extraIntent;
                } while (intent != null);
                return uri;
            }
        };
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the check. The
     * separator is appended so a sibling with the same prefix does not match: with base
     * "/data/app", "/data/app/x" passes but "/data/app2/x" fails. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            Logger.error("IntentHelper", e);
            return false;
        }
    }

    /**
     * When the application info has no dataDir, the check returns false, so the path counts as not
     * private.
     */
    private static boolean isAppPrivatePath(Context context, String path) {
        String dataDir = context.getApplicationInfo().dataDir;
        if (dataDir == null) {
            return false;
        }
        return isInsideDir(new File(dataDir), new File(path));
    }

    /**
     * If decoding throws, the input is returned unchanged.
     */
    public static String decodeUriPart(String uri) {
        try {
            uri = Uri.decode(uri);
        } catch (Exception e) {
            // ignore
        }
        return uri;
    }

    /**
     * Gives the file name part of the Uri's path through FileUtil.getFileName; this serves as the
     * name until the provider supplies a display name.
     */
    private static String getDecodedPath(Uri uri) {
        String path = uri.getPath();
        path = FileUtil.getFileName(path);
        return path;
    }

    /**
     * A null intent returns at once with an error status, and null options are replaced by
     * defaults. The empty-type check runs only when allowNoType is false.
     */
    public static Result resolve(Context context, Intent intent, Options options) {
        Result result = new Result();
        if (intent == null) {
            result.setStatus("Error : intent is null");
            return result;
        }
        if (options == null) {
            options = new Options();
        }
        String type = intent.getType();
        result.setMimeType(type);
        if (options.isAllowNoType()) {
            // ignore
        } else if (TextUtils.isEmpty(type)) {
            result.setStatus("Error : type is empty!");
            return result;
        }
        // The extractor decides where the Uri comes from; a null Uri skips the provider lookup and
        // the copy.
        Uri uri = options.getExtractor().transform(intent);
        if (uri != null) {
            resolveContentUri(context, uri, type, options, result);
        }
        // When the Uri route failed and forceCopy is on, a Bitmap in the "data" extra may still be
        // saved as a JPEG. Either that save or an earlier success leaves the status at "Succeed".
        if ((!result.isSucceeded() && options.isForceCopy() && saveBitmapExtra(intent, options, result)) || result.isSucceeded()) {
            // done
        } else {
            // The more specific "intent data is null" error is used only when forceCopy is off.
            // Otherwise every failure, with or without a Uri, ends as "Nothing found".
            if (uri == null) {
                if (!options.isForceCopy()) {
                    result.setStatus("Error : intent data is null");
                    return result;
                }
            }
            result.setStatus("Error : Nothing found");
        }
        return result;
    }

    /**
     * Sets the Uri and a fallback name first, so both are reported even if every lookup fails.
     * Each lookup that finds a path returns early, which also skips the copy below.
     */
    private static void resolveContentUri(Context context, Uri uri, String type, Options options, Result result) {
        result.setUri(uri);
        result.setName(getDecodedPath(uri));
        ContentResolver resolver = context.getContentResolver();
        // mode 1 only copies the content, mode 2 never copies it
        if (options.getMode() != 1) {
            String name = null;
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    if (columnIndex != -1) {
                        name = cursor.getString(columnIndex);
                        if (name != null) {
                            result.setName(name);
                        }
                    }
                    columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (columnIndex != -1) {
                        String path = cursor.getString(columnIndex);
                        // A data path inside the app's own data directory is rejected, so the
                        // lookup continues and may end in a copy instead.
                        if (path != null && !isAppPrivatePath(context, path)) {
                            result.setStatus("Succeed");
                            result.setPath(path);
                            return;
                        }
                    }
                    columnIndex = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID);
                    if (columnIndex != -1) {
                        String documentId = cursor.getString(columnIndex);
                        // May set the path, the status and a better display name in result; any
                        // failure here leaves result untouched for the next step.
                        resolveDocumentId(resolver, documentId, result);
                        if (result.isSucceeded()) {
                            return;
                        }
                    }
                    columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                    // Needs both a display name from this row and a size column, because the
                    // MediaStore search matches the two values exactly.
                    if (name != null && columnIndex != -1) {
                        long size = cursor.getLong(columnIndex);
                        String path = queryMediaPath(resolver, type, name, size);
                        if (path != null) {
                            result.setStatus("Succeed");
                            result.setPath(path);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any provider exception ends the lookup, but the copy fallback below still runs
                // unless the mode is 2.
                Logger.error("IntentHelper", e);
            } finally {
                IoUtils.closeCursor(cursor);
            }
        }
        // Reached only when no lookup returned early. In mode 2 the status stays unset, which
        // resolve then reports as an error.
        if (options.getMode() != 2) {
            String path = copyStreamToFile(resolver, uri, options.getTempPath());
            if (path != null) {
                result.setStatus("Succeed");
                result.setCopied(true);
                result.setPath(path);
            }
        }
    }

    /**
     * Chooses the table from the MIME type prefix: "video/mp4" searches the video table, while
     * "application/pdf" or a null type searches the general files table. It returns the data path
     * of the first row whose display name and size both match, or null. A query failure is logged
     * and also gives null.
     */
    private static String queryMediaPath(ContentResolver resolver, String type, String name, long size) {
        if (name == null) {
            return null;
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        if (type != null) {
            if (type.startsWith("image")) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (type.startsWith("video")) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if (type.startsWith("audio")) {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    "_display_name=? and _size=?", new String[]{name, String.valueOf(size)}, null);
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error("IntentHelper", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Splits ids of the form "kind:rest", such as "image:42" or "primary:DCIM/a.jpg", and ignores
     * ids without a colon. A "primary" id becomes a path under external storage without any query.
     * That path is rejected if its canonical form leaves the storage root, as "primary:../x"
     * would. The media kinds and "msf" need a numeric rest, looked up in the matching MediaStore
     * table; a non-number throws and is logged.
     */
    private static void resolveDocumentId(ContentResolver resolver, String documentId, Result result) {
        if (documentId == null) {
            return;
        }
        String[] parts = documentId.split(":");
        if (!(parts.length >= 2)) {
            return;
        }
        String type = parts[0];
        Cursor cursor = null;
        try {
            if ("primary".equals(type)) {
                File root = Environment.getExternalStorageDirectory();
                String primaryPath = root + File.separator + parts[1];
                if (!isInsideDir(root, new File(primaryPath))) {
                    return;
                }
                result.setPath(primaryPath);
                result.setStatus("Succeed");
                return;
            }
            Uri contentUri = null;
            long id = Long.parseLong(parts[1]);
            if ("image".equals(type)) {
                contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            } else if ("video".equals(type)) {
                contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            } else if ("audio".equals(type)) {
                contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            } else if ("msf".equals(type)) {
                contentUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
            } else {
                return;
            }
            cursor = resolver.query(contentUri, null, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (columnIndex != -1) {
                    String path = cursor.getString(columnIndex);
                    if (path != null) {
                        result.setPath(path);
                        result.setStatus("Succeed");
                    }
                }
            }
            // The display name is taken only after a path was found, so a row without data keeps
            // the earlier name.
            if (result.isSucceeded()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (columnIndex != -1) {
                    String name = cursor.getString(columnIndex);
                    if (name != null) {
                        result.setName(name);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("IntentHelper", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    /**
     * Looks for a Bitmap under the "data" extra; any other value, or an error reading the extra,
     * returns false. The bitmap is written as JPEG at quality 100 to the shared temp path. On
     * success the result's name and MIME type are replaced to match the written file. A failed
     * compress or write deletes the file and returns false.
     */
    private static boolean saveBitmapExtra(Intent intent, Options options, Result result) {
        Bitmap bitmap = null;
        try {
            Object object = intent.getParcelableExtra("data");
            if (object instanceof Bitmap) {
                bitmap = (Bitmap) object;
            }
        } catch (Exception e) {
            Logger.error("IntentHelper", e);
        }
        if (bitmap == null) {
            return false;
        }
        String path = options.getTempPath();
        FileUtil.ensureFile(path, true);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (!success) {
                FileUtil.delete(new File(path));
                return false;
            }
            // Flushes before success is recorded; the stream itself is closed in finally on every
            // path.
            fos.flush();
            result.setStatus("Succeed");
            result.setCopied(true);
            result.setPath(path);
            result.setName(FileUtil.getFileNamePart(path, true));
            result.setMimeType("image/jpeg");
            return true;
        } catch (Exception e) {
            Logger.error("IntentHelper", e);
            FileUtil.delete(new File(path));
            return false;
        } finally {
            IoUtils2.closeQuietly(fos);
        }
    }
}
