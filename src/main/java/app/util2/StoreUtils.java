/*
 * Two store helpers: one swaps the single run of digits, dots and commas in a text for a
 * replacement string, and the other opens the Google Play subscriptions page, for one product when
 * its id is given.
 */
package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public abstract class StoreUtils {
    private static boolean isNumberChar(char ch) {
        return (ch >= '0' && ch <= '9') || ch == '.' || ch == ',';
    }

    /**
     * Returns null when the text has no number run or has a second one. replaceNumber("9", "Save
     * 50% now") gives "Save 9% now", while "1 of 2" gives null; a run that ends the text has
     * nothing appended after the replacement.
     */
    public static String replaceNumber(String replacement, String text) {
        int start = -1;
        int end = -1;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (isNumberChar(ch)) {
                // A number character after the first run has ended means a second run, which is
                // rejected.
                if (end != -1) {
                    return null;
                }
                if (start == -1) {
                    start = i;
                }
            } else if (start != -1 && end == -1) {
                end = i;
            }
        }
        if (start == -1) {
            return null;
        }
        String result = text.substring(0, start) + replacement;
        if (end != -1) {
            result = result + text.substring(end);
        }
        return result;
    }

    public static void openSubscriptions(Activity context, String productId) {
        String uri = "https://play.google.com/store/account/subscriptions";
        // With a product id the URL names that product and this app's package; without one, the
        // general subscriptions page opens.
        if (productId != null) {
            uri = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", productId, context.getPackageName());
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(uri));
        // If no app handles the VIEW intent, startActivity throws ActivityNotFoundException to the
        // caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
