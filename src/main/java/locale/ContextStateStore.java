/*
 * Remembers, for each Context, which locale tag or use-English flag it was configured with, plus
 * one global force-English flag. Entries are keyed by System.identityHashCode, so they live until
 * cleared explicitly; a null context is ignored on every write and reads as empty or false.
 */
package locale;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import util.Logger;

import java.util.Locale;

public class ContextStateStore {
    /**
     * Global flag, not per context.
     */
    private boolean forceEnglish;

    /**
     * Use-English flag for each context.
     */
    private final SparseBooleanArray useEnglishStates = new SparseBooleanArray();
    /**
     * Locale tag for each context, as set by setLocale.
     */
    private final SparseArray<String> localeStates = new SparseArray<>();

    public String getLocaleTag(Context context) {
        // Contexts that were never recorded, and null, both read as the empty tag.
        return context != null ? localeStates.get(System.identityHashCode(context), "") : "";
    }

    public boolean isUseEnglish(Context context) {
        // Unrecorded contexts and null read as false.
        return context != null && useEnglishStates.get(System.identityHashCode(context), false);
    }

    public boolean isForceEnglish() {
        return forceEnglish;
    }

    public void clearLocale(Context context) {
        if (context != null) localeStates.delete(System.identityHashCode(context));
    }

    public void clearUseEnglish(Context context) {
        if (context != null) useEnglishStates.delete(System.identityHashCode(context));
    }

    public void setLocale(Context context, Locale locale) {
        if (context != null) {
            // The tag is language, underscore, country: Locale("pt", "BR") gives "pt_BR", while
            // Locale.ENGLISH has no country and gives "en_".
            localeStates.put(System.identityHashCode(context), locale.getLanguage() + '_' + locale.getCountry());
        }
    }

    public void setForceEnglish(boolean forceEnglish) {
        this.forceEnglish = forceEnglish;
    }

    public void setUseEnglish(Context context, boolean useEnglish) {
        if (context != null) {
            if (Logger.debug) Log.i("ContextState", "setUseEnglishState:" + context.getClass().getName() + " useEnglish:" + useEnglish);
            useEnglishStates.put(System.identityHashCode(context), useEnglish);
        }
    }
}
