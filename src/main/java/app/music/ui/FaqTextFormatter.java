/*
 * Turns FAQ answer resources into styled text. The bold resource strings are loaded and passed as
 * format arguments into the answer string. Every place those strings appear in the result then
 * gets bold and theme-colored spans, and both answer getters use the item's same bold list.
 */
package app.music.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import app.image.transform.ThemeManager;

public abstract class FaqTextFormatter {

    // Makes every occurrence of the given words bold and colored for the current theme.
    private static CharSequence applyBoldSpans(String text, String[] bolds) {
        SpannableString spannable = new SpannableString(text);
        ThemeManager m = ThemeManager.getInstance();
        // One color is used for light themes and another for dark ones. The theme is read at call
        // time, so text formatted before a theme change keeps the old color.
        int color = m.getCurrentTheme().isLightTheme() ? -16777216 : -1;
        for (String bold : bolds) {
            if (!TextUtils.isEmpty(bold)) {
                int start = 0;
                int index;
                // The search resumes at the end of the last match, so matches never overlap.
                // Example: the bold "ab" in "ab ab" spans 0-2 and 3-5.
                while ((index = text.indexOf(bold, start)) >= 0) {
                    int end = index + bold.length();
                    // EXCLUSIVE_EXCLUSIVE keeps the spans from growing when text is inserted at
                    // their edges.
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(color), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = end;
                }
            }
        }
        return spannable;
    }

    private static CharSequence formatWithBold(Context context, int textRes, int[] boldTextRes) {
        // Without bolds, the plain string is returned with no format arguments applied.
        if (boldTextRes == null || boldTextRes.length == 0) {
            return context.getString(textRes);
        }
        String[] bolds = new String[boldTextRes.length];
        for (int i = 0; i < boldTextRes.length; i++) {
            bolds[i] = context.getString(boldTextRes[i]);
        }
        // Spans are found by text search, not by argument position, so a bold word that also
        // appears elsewhere in the answer is styled there too.
        String formattedText = context.getString(textRes, (Object[]) bolds);
        return applyBoldSpans(formattedText, bolds);
    }

    public static CharSequence getAnswerText(Context context, FaqItem item) {
        return formatWithBold(context, item.getAnswerRes(), item.getBoldRes());
    }

    public static CharSequence getSecondAnswerText(Context context, FaqItem item) {
        // Returns null when there is no second answer, so callers must handle null.
        if (item.getSecondAnswerRes() == 0)
            return null;
        return formatWithBold(context, item.getSecondAnswerRes(), item.getBoldRes());
    }
}
