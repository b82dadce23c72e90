/*
 * Helpers of the gift (recommended app) entries. toImageUrl: the video lists show a gift's picture
 * from its path, either a web address, kept as it is, or a file on the device, given as a file://
 * address. The app wall keeps each downloaded file (gift lists, icons, posters) under a name made
 * from its address in its own folder (getFilePath; an older build kept them in the cache folder);
 * it shows a gift only once its icon is there (passes), marks the gifts not opened yet (badges),
 * and shows a gift's description as styled text.
 */
package app.gift;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.lb.library.AppActivityTracker;
import com.prisario.appwall.GiftEntity;

import java.io.File;

import app.util4.FileUtil;

public final class GiftFilters {

    private GiftFilters() {
    }

    public static String toImageUrl(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return Uri.fromFile(new File(path)).toString();
    }

    /** Where the app wall keeps the file downloaded from this address (or named so). */
    public static String getFilePath(String name) {
        return FileUtil.getExternalFilesPath() + "appwall/" + FileUtil.toFileName(name, true);
    }

    /** Where an older build kept the same file. */
    public static String getLegacyFilePath(String name) {
        return AppActivityTracker.getInstance().getApplication().getCacheDir().getAbsolutePath()
                + "/appwall/" + FileUtil.toFileName(name, true);
    }

    /** The file of a downloaded picture. */
    public static String getImagePath(String url) {
        return getFilePath(url);
    }

    /** The same as getFilePath. */
    public static String normalizeUrl(String url) {
        return getFilePath(url);
    }

    /** A gift is shown once its icon has been downloaded. */
    public static boolean passes(GiftEntity gift) {
        return gift.isIconExists();
    }

    /** A gift not opened yet carries a badge. */
    public static boolean isBadgeVisible(GiftEntity gift) {
        return gift.getClicked() == 0;
    }

    /** Which badge a gift carries: [0] the first one (the first three gifts), [1] the second one (the others). */
    public static boolean[] getBadgeFlags(GiftEntity gift) {
        boolean visible = isBadgeVisible(gift);
        return new boolean[]{visible && gift.getIndex() <= 2, visible && gift.getIndex() > 2};
    }

    /** The description as styled text (it may hold simple HTML such as bold words and line breaks). */
    public static CharSequence format(Context context, String description) {
        if (description == null) {
            return "";
        }
        return Html.fromHtml(description.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY);
    }

    /** The description as styled text, its bold words also in the highlight colour (a colour resource). */
    public static CharSequence formatStyled(Context context, String description, int highlightColor) {
        SpannableStringBuilder text = new SpannableStringBuilder(format(context, description));
        int color = context.getResources().getColor(highlightColor);
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if ((span.getStyle() & Typeface.BOLD) != 0) {
                text.setSpan(new ForegroundColorSpan(color), text.getSpanStart(span), text.getSpanEnd(span),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
