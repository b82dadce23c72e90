/*
 * Checks LanguageHelper against a provider that each test installs. It covers wrapping a context
 * in the chosen locale, applying a locale with its layout direction to resources, and falling back
 * to English or the default locale when no locale is chosen.
 */
package locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens are shown in the language chosen in the settings, or else the system's. */
@RunWith(RobolectricTestRunner.class)
public class LanguageHelperTest {

    /**
     * Installs a provider that always answers with the given locale and English flag.
     */
    private static void choose(final Locale locale, final boolean english) {
        LanguageHelper.setLocaleProvider(new LanguageHelper.LocaleProvider() {
            @Override
            public Locale getLocale() {
                return locale;
            }

            @Override
            public boolean isUseEnglish() {
                return english;
            }
        });
    }

    @After
    public void tearDown() {
        // The provider is set statically, so it is cleared here to keep it from reaching the next
        // test.
        LanguageHelper.setLocaleProvider(null);
    }

    private static Locale localeOf(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void wrapsAScreenInTheChosenLanguage() {
        Context app = RuntimeEnvironment.getApplication();
        choose(Locale.FRANCE, false);
        Context wrapped = LanguageHelper.wrapContext(app);
        assertEquals(Locale.FRANCE, localeOf(wrapped));
        // Wrapping a context that is already in the chosen locale returns the same object.
        assertSame("no change, no new context", wrapped, LanguageHelper.wrapContext(wrapped));
    }

    @Test
    public void appliesTheChosenOrDefaultLocaleWithItsDirection() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        choose(new Locale("ar", "EG"), false);
        LanguageHelper.applyLocale(res, null);
        Configuration config = res.getConfiguration();
        assertEquals("ar", config.getLocales().get(0).getLanguage());
        // An Arabic locale also turns the layout right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, config.getLayoutDirection());

        // With no locale chosen, the English flag decides: when it is set, the current locale is
        // English; when it is unset, the current locale is the default one.
        choose(null, true);
        assertEquals(Locale.ENGLISH, LanguageHelper.getCurrentLocale());
        LanguageHelper.applyLocale(res, null);
        assertEquals(View.LAYOUT_DIRECTION_LTR, res.getConfiguration().getLayoutDirection());
        choose(null, false);
        assertEquals(LanguageHelper.getDefaultLocale(), LanguageHelper.getCurrentLocale());
    }
}
