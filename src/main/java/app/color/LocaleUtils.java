/*
 * Supplies the list of languages offered for selection, each language's display name, and a
 * theme-tinted check box. getLocales() starts with Locale.ROOT, whose empty language code makes
 * getDisplayName() return the "system default" string. getDisplayName() returns fixed
 * native-script names for many languages and falls back to the locale's own display language.
 */
package app.color;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatCheckBox;

import audio.mp3.music.player.R;

import com.lb.library.AppActivityTracker;

import res.DrawableLoader;
import app.image.transform.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class LocaleUtils {

    public static List getLocales() {
        List locales = new ArrayList();
        // Locale.ROOT has an empty language code, so getDisplayName() shows it as the system
        // default entry.
        locales.add(Locale.ROOT);

        locales.add(Locale.ENGLISH);

        locales.add(new Locale("pt"));
        locales.add(new Locale("es"));
        locales.add(Locale.GERMAN);
        locales.add(Locale.FRANCE);
        locales.add(new Locale("in"));
        locales.add(new Locale("ar"));
        locales.add(Locale.ITALIAN);
        locales.add(new Locale("tr"));
        locales.add(new Locale("uk"));
        locales.add(new Locale("nl"));
        locales.add(new Locale("ru"));
        locales.add(Locale.JAPANESE);
        locales.add(new Locale("th"));
        locales.add(new Locale("fa"));
        locales.add(Locale.TRADITIONAL_CHINESE);
        // The zh_CN locale here is the only Chinese entry that getDisplayName() labels as
        // simplified; any other zh country is shown as traditional.
        locales.add(Locale.SIMPLIFIED_CHINESE);
        locales.add(Locale.KOREAN);
        locales.add(new Locale("pl"));
        locales.add(new Locale("hi"));

        locales.add(new Locale("ms"));
        locales.add(new Locale("fi"));
        locales.add(new Locale("fil"));
        locales.add(new Locale("he"));
        locales.add(new Locale("hr"));
        locales.add(new Locale("hu"));
        locales.add(new Locale("jv"));
        locales.add(new Locale("km"));
        locales.add(new Locale("lo"));
        locales.add(new Locale("lt"));
        locales.add(new Locale("lv"));
        locales.add(new Locale("mk"));
        locales.add(new Locale("my"));
        locales.add(new Locale("ne"));
        locales.add(new Locale("no"));
        locales.add(new Locale("pa"));
        locales.add(new Locale("ro"));
        locales.add(new Locale("sk"));
        locales.add(new Locale("sl"));
        locales.add(new Locale("sv"));
        locales.add(new Locale("sw"));
        locales.add(new Locale("ur"));
        locales.add(new Locale("vi"));
        return locales;
    }

    /**
     * Matches on the language code alone, except for Chinese, which also checks the country.
     * Unmatched codes fall through to getDisplayLanguage(language), which names the language in
     * that language itself.
     */
    public static String getDisplayName(Locale language) {
        if (TextUtils.isEmpty(language.getLanguage())) {
            return AppActivityTracker.getInstance().getApplication().getResources().getString(R.string.system_default);
        }
        if ("zh".equals(language.getLanguage())) {
            if ("CN".equals(language.getCountry())) {
                return "简体中文";
            }
            return "繁體中文";
        }
        if ("pt".equals(language.getLanguage())) {
            return "Português";
        }
        if ("es".equals(language.getLanguage())) {
            return "Español";
        }
        if ("fr".equals(language.getLanguage())) {
            return "Français";
        }
        if ("it".equals(language.getLanguage())) {
            return "Italiano";
        }
        if ("pl".equals(language.getLanguage())) {
            return "Polski";
        }
        if ("fi".equals(language.getLanguage())) {
            return "Suomi";
        }
        if ("fil".equals(language.getLanguage())) {
            return "Filipino";
        }
        // Accepts both "he" and the legacy "iw" code, since Locale may report either.
        if ("he".equals(language.getLanguage()) || "iw".equals(language.getLanguage())) {
            return "עברית";
        }
        if ("hr".equals(language.getLanguage())) {
            return "Hrvatski";
        }
        if ("hu".equals(language.getLanguage())) {
            return "Magyar";
        }
        if ("jv".equals(language.getLanguage())) {
            return "Basa Jawa";
        }
        if ("km".equals(language.getLanguage())) {
            return "ខ្មែរ";
        }
        if ("lo".equals(language.getLanguage())) {
            return "ລາວ";
        }
        if ("lt".equals(language.getLanguage())) {
            return "Lietuvių";
        }
        if ("lv".equals(language.getLanguage())) {
            return "Latviešu";
        }
        if ("mk".equals(language.getLanguage())) {
            return "Македонски";
        }
        if ("my".equals(language.getLanguage())) {
            return "မြန်မာ";
        }
        if ("ne".equals(language.getLanguage())) {
            return "नेपाली";
        }
        // "nb" shares the "Norsk" label with "no".
        if ("no".equals(language.getLanguage()) || "nb".equals(language.getLanguage())) {
            return "Norsk";
        }
        if ("pa".equals(language.getLanguage())) {
            return "ਪੰਜਾਬੀ";
        }
        if ("ro".equals(language.getLanguage())) {
            return "Română";
        }
        if ("sk".equals(language.getLanguage())) {
            return "Slovenčina";
        }
        if ("sl".equals(language.getLanguage())) {
            return "Slovenščina";
        }
        if ("sv".equals(language.getLanguage())) {
            return "Svenska";
        }
        if ("sw".equals(language.getLanguage())) {
            return "Kiswahili";
        }
        if ("ur".equals(language.getLanguage())) {
            return "اردو";
        }
        if ("vi".equals(language.getLanguage())) {
            return "Tiếng Việt";
        }
        return language.getDisplayLanguage(language);
    }

    /**
     * The icon from selectIconRes is tinted with the current theme colour and shown when checked.
     * The icon from allIconRes is tinted grey and used for every other state. If the check box or
     * either drawable is null, nothing changes.
     */
    public static void setCheckBoxDrawables(final Context context, final AppCompatCheckBox checkBox, final int selectIconRes, final int allIconRes) {
        if (checkBox != null) {
            Drawable unselected = DrawableLoader.getDrawable(context, selectIconRes);
            Drawable all = DrawableLoader.getDrawable(context, allIconRes);
            if (unselected != null && all != null) {
                int color = ThemeManager.getInstance().getCurrentTheme().getThemeColor();
                unselected.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                // Half-transparent grey for the unchecked state.
                all.setColorFilter(0x80cccccc, PorterDuff.Mode.SRC_IN);
                StateListDrawable stateListDrawable = new StateListDrawable();
                // StateListDrawable uses the first matching entry, so the checked state must be
                // added before the catch-all.
                stateListDrawable.addState(new int[]{android.R.attr.state_checked}, unselected);
                // A state spec of {0} matches any state, so this entry acts as the default.
                stateListDrawable.addState(new int[]{0}, all);
                checkBox.setButtonDrawable(stateListDrawable);
                checkBox.setBackground(null);
            }
        }
    }
}
