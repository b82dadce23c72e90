/*
 * Static helpers shared across the app: gamma-correct ARGB blending, dp conversion, in-place
 * RenderScript blur, download status lookup, tip popups and dialogs, leading-article handling for
 * title sorting, WAV header checks, app-op permission checks and Play Store intents.
 * getDownloadStatus and requestUpdateCheck share the static cacheManager, which either one creates
 * on first use. The abstract members describe view margins, insets, offsets and scroll limits, and
 * subclasses supply them.
 */
package app.loader;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.app.AppOpsManagerCompat;
import app.artwork.ArtworkCallback;
import base.BaseActivity;
import org.jsoup.parser.HtmlTreeBuilder;
import app.listeners2.ClickDispatcher;
import java.util.Objects;
import app.dialog.action2.DialogArgs;
import app.common.ProgressCallback;
import app.ads.AdBannerDecorator;
import app.ads.BannerLayoutProvider;
import util.KeyUtils;
import logging.Logger2;
import org.jsoup.parser.Parser;
import app.toast.ToastManager;
import app.queue.DownloadQueue;
import app.request.PresetColorPicker;
import app.settings.MusicPreferences;
import app.statusbar.SettingsStore;
import app.text.LinkSpan;
import app.download.DownloadTagState;
import storage.PathUtils;
import app.support.AppHelper;
import app.tagexception.InvalidWavException;
import app.tagio.Mp4Bytes;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.toast.ToastBuilder;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;
import util.StringUtils;
import app.wav.WavConstants;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.a3_2;
import com.google.android.gms.internal.play_billing.x3_2;
import com.prisario.music.bottomDialog.BottomDialogCommon;
import com.prisario.music.dialog.DialogCustomManageArtwork;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

public abstract class AppUtils {
    public static SettingsStore settingsStore;
    public static boolean enabled = true;
    /**
     * While set, the equalizer screen runs fullscreen and its root adds no navigation bar padding.
     */
    public static boolean navigationBarHidden;
    /**
     * Null until getDownloadStatus or requestUpdateCheck first runs; both create it as new
     * PathUtils(14) and reuse it after that.
     */
    public static PathUtils cacheManager;

    /**
     * sRGB decode for a channel in 0..1. Values at or below 0.04045 use the linear segment (divide
     * by 12.92). Higher values use the 2.4 power curve, so 0.5 becomes about 0.214.
     */
    public static float srgbToLinear(float value) {
        return value <= 0.04045f ? value / 12.92f : (float) (Math.pow((value + 0.055f) / 1.055f, 2.4000000953674316d));
    }

    /**
     * Inverse of srgbToLinear. Values at or below 0.0031308 are multiplied by 12.92. Otherwise the
     * result is 1.055·value^(1/2.4) − 0.055, so 0.214 maps back to about 0.5 and linear 0.5 maps
     * to about 0.735.
     */
    public static float linearToSrgb(float value) {
        return value <= 0.0031308f ? value * 12.92f : (float) ((Math.pow(value, 0.4166666567325592d) * 1.0549999475479126d) - 0.054999999701976776d);
    }

    /**
     * Mixes the RGB channels in linear light rather than directly on the stored bytes, then
     * converts back and rounds each channel to 0..255. Alpha is interpolated without conversion.
     * For example, if a channel's linear midpoint is 0.5, linearToSrgb gives about 0.735, so the
     * channel becomes 188 rather than 128. Identical colours return at once, skipping the float
     * round trip.
     */
    public static int blendColors(float fraction, int startColor, int endColor) {
        if (startColor == endColor) {
            return startColor;
        }
        // The shift sign-extends for colours with the top bit set, so the & 255 mask is needed to
        // keep every channel in 0..255; an opaque colour still yields alpha 1.0.
        float startAlpha = ((startColor >> 24) & 255) / 255.0f;
        float startRed = srgbToLinear(((startColor >> 16) & 255) / 255.0f);
        float startGreen = srgbToLinear(((startColor >> 8) & 255) / 255.0f);
        float startBlue = srgbToLinear((startColor & 255) / 255.0f);
        float endRed = srgbToLinear(((endColor >> 16) & 255) / 255.0f);
        float endGreen = srgbToLinear(((endColor >> 8) & 255) / 255.0f);
        float endBlue = srgbToLinear((endColor & 255) / 255.0f);
        float alpha = StringUtils.interpolate(((endColor >> 24) & 255) / 255.0f, startAlpha, fraction, startAlpha);
        float red = StringUtils.interpolate(endRed, startRed, fraction, startRed);
        float green = StringUtils.interpolate(endGreen, startGreen, fraction, startGreen);
        float blue = StringUtils.interpolate(endBlue, startBlue, fraction, startBlue);
        float redOut = linearToSrgb(red) * 255.0f;
        float greenOut = linearToSrgb(green) * 255.0f;
        float blueOut = linearToSrgb(blue) * 255.0f;
        // Alpha goes to bits 24–31, red to 16–23, green to 8–15 and blue to the low byte; the OR
        // order does not matter because the fields do not overlap.
        int alphaBits = Math.round(alpha * 255.0f) << 24;
        int colorBits = Math.round(redOut) << 16 | alphaBits | Math.round(greenOut) << 8;
        return Math.round(blueOut) | colorBits;
    }

    /**
     * Zero passes; only values below zero throw. The message reads "<name> cannot be negative but
     * was: <value>", and the builder capacity is only a sizing hint.
     */
    public static void checkNotNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(new StringBuilder(name.length() + 40).append(name)
                    .append(" cannot be negative but was: ").append(value).toString());
        }
    }

    /** Throws for the first null element among the first {@code count} entries, naming its index. */
    public static void requireNonNullElements(int count, Object[] objectArr) {
        // Only the first count entries are scanned. A count larger than the array throws
        // ArrayIndexOutOfBoundsException. The first null ends the scan with Logger2.error's
        // NullPointerException ("at index N"), so later nulls are not reported.
        for (int index = 0; index < count; index++) {
            if (objectArr[index] == null) {
                // The digit count plus 9, the length of "at index ", sizes the builder for the
                // message.
                int length = String.valueOf(index).length();
                Logger2.error(a3_2.i(index, "at index ", new StringBuilder(length + 9)));
                break;
            }
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at density
     * 2.625 gives 26.25 + 0.5, which truncates to 26. Negative inputs truncate toward zero, so
     * they do not round the same way.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Blurs the bitmap in place. Its pixels are copied into an input allocation, blurred into an
     * output allocation of the same type, and copied back over the original. ScriptIntrinsicBlur
     * accepts radii above 0 and up to 25, and U8_4 expects four bytes per pixel.
     */
    public static void blurBitmap(Application application, Bitmap bitmap, int radius) {
        RenderScript script = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            script = RenderScript.create(application);
            script.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(script, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            output = Allocation.createTyped(script, input.getType());
            blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            output.copyTo(bitmap);
        } finally {
            if (script != null) {
                script.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
    }

    /**
     * Returns the state of an active queue task when it has one other than 3. With no task, or
     * with a task in state 3, the answer comes from disk: a non-empty file at
     * PathUtils.getCachePath(tag) gives 3, and a missing or empty file gives 0.
     */
    public static int getDownloadStatus(String tag) {
        if (cacheManager == null) {
            cacheManager = new PathUtils(14);
        }
        DownloadQueue queue = DownloadQueue.getInstance();
        // The task map is read inside queue.lock; the file check below runs after the lock is
        // released, so disk access never holds it.
        synchronized (queue.lock) {
            DownloadTagState tagState = (DownloadTagState) queue.tasks.get(tag);
            if (tagState != null) {
                int state = tagState.state;
                if (state != 3) {
                    return state;
                }
            }
        }
        String path = PathUtils.getCachePath(tag);
        File file = new File(path);
        if (file.exists() && file.length() > 0L) {
            return 3;
        }
        return 0;
    }

    public static void showHiddenFilesTip(Activity activity) {
        String string = activity.getString(R.string.hidden_folders);
        String message = activity.getString(R.string.hidden_files_tips, string);
        ThemeProvider currentTheme = ThemeManager.getInstance().getCurrentTheme();

        // The message embeds the hidden_folders label; that label is turned into an
        // accent-coloured link with 3dp corners and 1dp padding.
        SpannableString spannableString = new SpannableString(message);
        int cornerPx = ViewUtils.dpToPx(activity, 3.0f);
        int paddingPx = ViewUtils.dpToPx(activity, 1.0f);
        LinkSpan linkSpan = new LinkSpan(currentTheme.getAccentColor(), cornerPx, paddingPx);
        linkSpan.listener = new ClickDispatcher(0, activity);
        // lastIndexOf links the final occurrence if the label appears more than once in the
        // formatted text.
        int lastIndexOf = message.lastIndexOf(string);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the link is
        // not absorbed into it.
        spannableString.setSpan(linkSpan, lastIndexOf, string.length() + lastIndexOf, 33);

        ToastBuilder tipPopup = new ToastBuilder(activity);
        tipPopup.setLocation(new BannerLayoutProvider());
        tipPopup.setStyle(new AdBannerDecorator());
        tipPopup.setDuration(3000);
        tipPopup.setText(spannableString);
        ToastManager.show(tipPopup);
    }

    public static void showArtworkDialog(BaseActivity activity, ArtworkCallback artworkCallback) {
        DialogCustomManageArtwork dialogCustomManageArtwork = new DialogCustomManageArtwork();
        Bundle bundle = new Bundle();
        // The callback travels as a Parcelable fragment argument under KEY_ARTWORK_REQUEST, so the
        // dialog gets it back through its arguments Bundle.
        bundle.putParcelable("KEY_ARTWORK_REQUEST", artworkCallback);
        dialogCustomManageArtwork.setArguments(bundle);
        dialogCustomManageArtwork.show(activity.getSupportFragmentManager(), (String) null);
    }

    public static void showBottomDialog(int mode, DialogArgs dialogArgs, BaseActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        // Only mode goes in the Bundle; dialogArgs is handed over through ObjectRegistry under a
        // fixed key and is registered before the dialog is shown.
        ObjectRegistry.register(dialogArgs, "BaseDialogBinding_DATA");
        BottomDialogCommon bottomDialogCommon = new BottomDialogCommon();
        bottomDialogCommon.setArguments(bundle);
        bottomDialogCommon.show(activity.getSupportFragmentManager(), (String) null);
    }

    /** Builds an SQL sort expression that skips a leading article when that setting is on. */
    public static String sortTitleExpression(String column) {
        if (!MusicPreferences.getInstance2().getBooleanPref("ignore_leading_articles", false)) {
            return column;
        }
        // The result has the form CASE WHEN col LIKE 'an %' AND ltrim(substr(col, 3), ' ') != ''
        // THEN ltrim(substr(col, 3), ' ') WHEN … 'the %' … 4 … WHEN … 'a %' … 2 … ELSE col END.
        // SQLite substr is 1-based, so position 3 skips "an" and ltrim drops the spaces. The != ''
        // guard keeps a title made only of the article unchanged. column is spliced in verbatim, so
        // it must be a column or SQL expression.
        StringBuilder builder = new StringBuilder("CASE WHEN ");
        builder.append(column);
        builder.append(" LIKE 'an %' AND ltrim(substr(");
        builder.append(column);
        builder.append(", 3), ' ') != '' THEN ltrim(substr(");
        StringUtils.concat(builder, column, ", 3), ' ') WHEN ", column, " LIKE 'the %' AND ltrim(substr(");
        StringUtils.concat(builder, column, ", 4), ' ') != '' THEN ltrim(substr(", column, ", 4), ' ') WHEN ");
        StringUtils.concat(builder, column, " LIKE 'a %' AND ltrim(substr(", column, ", 2), ' ') != '' THEN ltrim(substr(");
        return StringUtils.concat(builder, column, ", 2), ' ') ELSE ", column, " END");
    }

    /**
     * Mirrors sortTitleExpression in Java and tries "an", then "the", then "a". "The Beatles" gets
     * index 4 and becomes "Beatles". When the setting is off, title comes back untouched, even if
     * null.
     */
    public static String stripLeadingArticle(String title) {
        String substring;
        if (!MusicPreferences.getInstance2().getBooleanPref("ignore_leading_articles", false)) {
            return title;
        }
        if (title == null) {
            return null;
        }
        int anIndex = indexOfArticle(title, "an");
        if (anIndex >= 0) {
            substring = title.substring(anIndex);
        } else {
            int theIndex = indexOfArticle(title, "the");
            if (theIndex >= 0) {
                substring = title.substring(theIndex);
            } else {
                int aIndex = indexOfArticle(title, "a");
                if (aIndex < 0) {
                    return title;
                }
                substring = title.substring(aIndex);
            }
        }
        return substring;
    }

    /** Returns the index after the article and its spaces, or -1 if the text does not start with it. */
    public static int indexOfArticle(String text, String article) {
        int length = article.length();
        // Matches only when the article is followed by a space and matches case-insensitively, so
        // "Anthem" and a bare "An" give -1.
        if (text.length() > length && text.charAt(length) == ' ' && text.regionMatches(true, 0, article, 0, length)) {
            // Skips every space after the article. "A  Day" stops at index 3 on 'D'. If only
            // spaces follow, the index reaches the end and -1 is returned, so the title stays
            // unchanged.
            do {
                length++;
            } while (length < text.length() && text.charAt(length) == ' ');
            if (length >= text.length()) {
                return -1;
            }
            return length;
        }
        return -1;
    }

    public static boolean isWavFile(String fileName, FileChannel fileChannel) throws InvalidWavException, IOException {
        long remaining = fileChannel.size() - fileChannel.position();
        int headerSize = WavConstants.headerSize;
        // Too few bytes throws InvalidWavException instead of returning false; only a header with
        // the wrong chunk IDs returns false.
        if (remaining < headerSize) {
            throw new InvalidWavException(KeyUtils.join(fileName, ":This is not a WAV File (<12 bytes)"));
        }
        ByteBuffer buffer = Mp4Bytes.readBuffer(fileChannel, headerSize);
        // The header must start with "RIFF". The next int is the RIFF size, which is only logged
        // at FINER. The following four bytes must be "WAVE".
        if (!Mp4Bytes.readFourCc(buffer).equals("RIFF")) {
            return false;
        }
        WavConstants.logger.finer(KeyUtils.builderOf(fileName, ":Header:File:Size:").append(buffer.getInt()).toString());
        if (Mp4Bytes.readFourCc(buffer).equals("WAVE")) {
            return true;
        }
        return false;
    }

    public static void requestUpdateCheck(String tag, ProgressCallback callback) {
        // The request uses tag as both its tag and its name. It carries the shared PathUtils, the
        // caller's callback, version code 758, the update URL and the network image executor, and
        // goes onto the shared DownloadQueue.
        PresetColorPicker request = new PresetColorPicker();
        request.tag = tag;
        if (request.name == null) {
            request.name = tag;
        }
        if (cacheManager == null) {
            cacheManager = new PathUtils(14);
        }
        request.pathProvider = cacheManager;
        request.callback = callback;
        request.versionCode = 758;
        request.url = "https://updates.example/app/app_update.xml";
        request.executor = AppHelper.getNetImageExecutor();
        DownloadQueue.getInstance().enqueue(request);
    }

    /** Returns the parser of the node's root, or a new one if the root has none. */
    public static Parser parserOf(Node node) {
        // Only a Document root can hold a parser. Any other root, or a Document whose parser is
        // null, gets a fresh Parser over a new HtmlTreeBuilder, and that parser is not stored
        // back.
        Node root = node.root();
        Document rootNode;
        if (root instanceof Document) {
            rootNode = (Document) root;
        } else {
            rootNode = null;
        }
        if (rootNode != null) {
            Parser parser = rootNode.parser();
            if (parser != null) {
                return parser;
            }
        }
        return new Parser(new HtmlTreeBuilder());
    }

    /**
     * Returns -1 (PackageManager.PERMISSION_DENIED) when the permission itself is denied or no
     * package exists for this uid. Returns -2 when the permission is held but its app op mode is
     * not 0, AppOpsManager.MODE_ALLOWED. Returns 0 otherwise, including for permissions that have
     * no app op.
     */
    public static int checkAppOpPermission(Context context, String permission) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, myPid, myUid) == -1) {
            return -1;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (op == null) {
            return 0;
        }
        // A null package name falls back to the first package registered for this uid.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        int myUid2 = android.os.Process.myUid();
        String packageName2 = context.getPackageName();
        int mode;
        // When checking this app's own uid and package on API 29 or later, the op is noted for
        // Binder.getCallingUid() first and then for this uid; both must come back allowed. Every
        // other case uses a plain checkOp on the package.
        if (myUid2 == myUid && Objects.equals(packageName2, packageName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppOpsManager manager = context.getSystemService(AppOpsManager.class);
                mode = manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                if (mode == 0) {
                    mode = manager.checkOpNoThrow(op, myUid, context.getOpPackageName());
                }
            } else {
                mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
            }
        } else {
            mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
        }
        if (mode != 0) {
            return -2;
        }
        return 0;
    }

    public static Intent buildPlayStoreIntent(String str, Map<String, String> map, String referrer) {
        Uri.Builder path = new Uri.Builder().scheme("https").authority("play.google.com").path("store/apps/details");
        // id and referrer come first; map entries with those two keys are skipped so they cannot
        // override or repeat them. A null map adds nothing.
        path.appendQueryParameter("id", str).appendQueryParameter("referrer", referrer);
        if (map != null) {
            for (Map.Entry<String, String> next : map.entrySet()) {
                String key = next.getKey();
                if (!key.equals("id") && !key.equals("referrer")) {
                    path.appendQueryParameter(key, next.getValue());
                }
            }
        }
        Intent intent = new Intent("android.intent.action.VIEW", path.build());
        // setPackage sends the intent straight to the Play Store app; if that app is absent,
        // starting it throws ActivityNotFoundException.
        intent.setPackage("com.android.vending");
        return intent;
    }

    public static Uri buildPlayStoreUri(String str, Map<String, String> map, String referrer) {
        // Same query rules as buildPlayStoreIntent, but on the short "d" path;
        // buildPlayOverlayIntent uses this URI.
        Uri.Builder path = new Uri.Builder().scheme("https").authority("play.google.com").path("d");
        path.appendQueryParameter("id", str).appendQueryParameter("referrer", referrer);
        if (map != null) {
            for (Map.Entry<String, String> next : map.entrySet()) {
                String key = next.getKey();
                if (!key.equals("id") && !key.equals("referrer")) {
                    path.appendQueryParameter(key, next.getValue());
                }
            }
        }
        return path.build();
    }

    public static Intent buildPlayOverlayIntent(String str, String referrer, String callerId, Map<String, String> map) {
        Intent intent = new Intent("android.intent.action.VIEW", buildPlayStoreUri(str, map, referrer));
        intent.setPackage("com.android.vending");
        // The extras ask the Play Store to open as an overlay and pass callerId and a fixed
        // caller-source value.
        intent.putExtra("overlay", true);
        intent.putExtra("callerId", callerId);
        intent.putExtra("hsdp_caller_source", "hpoa");
        return intent;
    }

    /** Retries the swap while the field still holds the expected value. */
    public static boolean compareAndSwapField(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, x3_2 target, Object expected, Object update) {
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(target, expected, update)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(target) == expected || atomicReferenceFieldUpdater.get(target) == expected);
        return false;
    }

    /**
     * The abstract members give subclasses' view geometry: margins, header height, insets,
     * offsets, scroll range and drag or fling checks.
     */
    public abstract float collapsedHeight(int hideHeight);

    public abstract View getViewAt(int position);

    public abstract boolean canScrollVertically();

    public abstract boolean canDragView(View child, float velocityY);

    public abstract void setMarginTop(ViewGroup.MarginLayoutParams marginLayoutParams, int top);

    public abstract void setMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int left, int top);

    public abstract int getMarginTop(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract int getMarginBottom(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract int getScrollRange();

    public abstract int getHeaderHeight();

    public abstract int getTopInset();

    public abstract int getBottomInset();

    public abstract int getViewTop(View view);

    public abstract int getBehaviorOffset(CoordinatorLayout coordinatorLayout);

    public abstract int getCurrentOffset();

    public abstract boolean isFlingable(float velocityY);

    public abstract boolean canScrollChild(View child);

    public abstract boolean isInsideBounds(float x, float y);
}
