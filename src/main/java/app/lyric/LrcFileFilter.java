/*
 * Filters directory listings down to .lrc files whose lower-cased name contains includeKeyword or
 * excludeKeyword.
 */
package app.lyric;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public final class LrcFileFilter implements FilenameFilter {
    public final String includeKeyword;
    public final String excludeKeyword;

    public LrcFileFilter(String includeKeyword, String excludeKeyword) {
        this.includeKeyword = includeKeyword;
        this.excludeKeyword = excludeKeyword;
    }

    @Override
    public boolean accept(File parent, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        if (!lower.endsWith(".lrc")) {
            return false;
        }
        // Either non-empty keyword is enough to accept a name, and with both empty nothing passes.
        // Keywords are not lower-cased, so only lower-case keywords can match.
        return (!TextUtils.isEmpty(this.includeKeyword) && lower.contains(this.includeKeyword)) ||
                (!TextUtils.isEmpty(this.excludeKeyword) && lower.contains(this.excludeKeyword));
    }
}
