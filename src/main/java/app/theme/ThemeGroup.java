/*
 * A named, mutable list of themes. The name decides isAll and is mapped to a localised label for
 * display.
 */
package app.theme;

import android.content.Context;

import audio.mp3.music.player.R;

import com.prisario.music.model.theme.DefaultColorTheme;

import java.util.ArrayList;
import java.util.List;

public class ThemeGroup {

    private final List<DefaultColorTheme> themes = new ArrayList<>();

    private String name;

    public void addTheme(DefaultColorTheme theme) {
        themes.add(theme);
    }

    /**
     * The five known English names map to string resources. Any other name is returned unchanged,
     * and a null name shows "Unknown".
     */
    public String getDisplayName(Context context) {
        if ("All".equals(name)) {
            return resolveName(context, name, R.string.themes_classify_all, null);
        } else if ("Nature".equals(name)) {
            return resolveName(context, name, R.string.themes_classify_nature, "Nature");
        } else if ("Animal".equals(name)) {
            return resolveName(context, name, R.string.themes_classify_animal, "Cartoon");
        } else if ("Space".equals(name)) {
            return resolveName(context, name, R.string.themes_classify_space, "Space");
        } else if ("Others".equals(name)) {
            return resolveName(context, name, R.string.themes_classify_others, "Others");
        }
        return name == null ? "Unknown" : name;
    }

    private String resolveName(Context context, String name, int resId, String defaultName) {
        String resolved = context.getString(resId);
        // When the localised string equals the raw name, the English fallback is returned instead,
        // so an "Animal" resource reading "Animal" shows "Cartoon". All passes a null fallback and
        // always gets the resource string.
        if (defaultName != null && name.equals(resolved)) {
            return defaultName;
        }
        return resolved;
    }

    public String getName() {
        return name;
    }

    public List<DefaultColorTheme> getThemes() {
        return themes;
    }

    public boolean isAll() {
        return "All".equals(name);
    }

    public void setName(String name) {
        this.name = name;
    }

}
