/*
 * Reads of a platform shortcut that ResourceLoader.getDynamicShortcuts2 makes while it copies one:
 * its intents, categories, user, change time and state flags.
 */
package app.shortcut;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.UserHandle;

import java.util.Set;

/**
 * Only static reads of a ShortcutInfo; the private constructor keeps it from being instantiated.
 */
public final class ShortcutInfoReader {
    private ShortcutInfoReader() {
    }

    /**
     * Hands back whatever getIntents returns, without copying it here.
     */
    public static Intent[] cloneIntents(ShortcutInfo info) {
        return info.getIntents();
    }

    public static Set<String> getCategories(ShortcutInfo info) {
        return info.getCategories();
    }

    public static CharSequence getFlagsWithLongLabel(ShortcutInfo info) {
        return info.getLongLabel();
    }

    /**
     * Returns the user handle the shortcut belongs to.
     */
    public static UserHandle getFlags(ShortcutInfo info) {
        return info.getUserHandle();
    }

    /**
     * Milliseconds of the shortcut's last change, as the platform reports them.
     */
    public static long getExtraFlags(ShortcutInfo info) {
        return info.getLastChangedTimestamp();
    }

    /**
     * Inverted: true when the shortcut is disabled.
     */
    public static boolean getFlagsWithDisabled(ShortcutInfo info) {
        return !info.isEnabled();
    }

    public static boolean getFlagsWithAttributes(ShortcutInfo info) {
        return info.isDeclaredInManifest();
    }

    public static boolean getFlagsWithLocale(ShortcutInfo info) {
        return info.isImmutable();
    }

    public static boolean getFlagsWithExtras(ShortcutInfo info) {
        return info.hasKeyFieldsOnly();
    }

    /**
     * The SDK check runs first, so below API 25 (N_MR1) isPinned is never called and the result is
     * false.
     */
    public static boolean getFlagsWithIcon(ShortcutInfo info) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && info.isPinned();
    }
}
