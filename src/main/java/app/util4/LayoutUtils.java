/*
 * Context and Intent helpers for locale, layout direction, resources, receiver registration and
 * activity launching. The RTL check combines the current configuration's direction with the app's
 * declared RTL support, and copyIntent builds a partial copy of an Intent.
 */
package app.util4;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;
import util.Logger;

public abstract class LayoutUtils {

    public static Intent copyIntent(Intent intent) {
        // Only the action, the data with its type, the extras and the two URI-grant flags are
        // copied. The component, package, categories and other flags are left out, and a null
        // input gives an empty Intent.
        Intent copy = new Intent();
        if (intent != null) {
            copy.setAction(intent.getAction());
            copy.setDataAndType(intent.getData(), intent.getType());
            copy.putExtras(intent);
            int flags = intent.getFlags();
            if (BitUtil.hasFlag(flags, Intent.FLAG_GRANT_READ_URI_PERMISSION)) {
                copy.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (BitUtil.hasFlag(flags, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) {
                copy.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        return copy;
    }

    public static int getColorValue(Context context, int colorId) {
        Resources res = context.getResources();
        return res.getColor(colorId);
    }

    public static int getDimensionOffset(Context context, int dimId) {
        Resources res = context.getResources();
        return res.getDimensionPixelOffset(dimId);
    }

    public static String getCountryCode(Context context) {
        String code = null;
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            // getISO3Country throws when no three-letter code exists; the catch lets the default
            // locale be tried next.
            code = locale.getISO3Country();
        } catch (Exception e) {
            Logger.error("ContextUtil", e);
        }
        if (code == null) {
            try {
                code = Locale.getDefault().getISO3Country();
            } catch (Exception e) {
                Logger.error("ContextUtil", e);
            }
        }
        if (code != null) {
            // The code is lower-cased with the default locale's rules, and null is returned when
            // both attempts fail.
            code = code.toLowerCase();
        }
        return code;
    }

    public static boolean supportsRtl(Context context) {
        return BitUtil.hasFlag(context.getApplicationInfo().flags, ApplicationInfo.FLAG_SUPPORTS_RTL);
    }

    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null) {
            String language = locale.getLanguage();
            // Any language code starting with zh counts, whatever the region or script.
            if (language != null && language.startsWith("zh")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRtlLayout(Context context) {
        // Both conditions must hold: an RTL locale in the configuration and the manifest's RTL
        // support flag. An app without the flag is treated as left-to-right.
        return (isRtlConfiguration(context.getResources().getConfiguration()) && supportsRtl(context));
    }

    public static boolean isRtlConfiguration(Configuration config) {
        Locale locale = config.locale;
        // With no locale, the configuration's own layout direction is used.
        int layoutDirection = (locale != null) ? TextUtilsCompat.getLayoutDirectionFromLocale(locale)
                : config.getLayoutDirection();
        return (layoutDirection == View.LAYOUT_DIRECTION_RTL);
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, boolean exported) {
        // API 33 introduced the overload that takes an export flag. Older releases accept only the
        // two-argument form, so the exported argument is ignored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int flag = exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED;
            context.registerReceiver(receiver, intentFilter, flag);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public static void startActivityFromContext(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without NEW_TASK throws, so the flag is
        // added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
