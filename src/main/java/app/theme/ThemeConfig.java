/*
 * Holds the parsed theme setup as three mutable lists: standalone colour themes, a flat theme list
 * and named groups. The getters return the live lists, and ThemeConfigLoader fills them after
 * construction.
 */
package app.theme;

import com.prisario.music.model.theme.DefaultColorTheme;

import java.util.ArrayList;
import java.util.List;

public class ThemeConfig {

    private final List<DefaultColorTheme> colors = new ArrayList<>();

    private final List<DefaultColorTheme> themes = new ArrayList<>();

    private final List<ThemeGroup> groups = new ArrayList<>();

    public List<DefaultColorTheme> getColors() {
        return colors;
    }

    public List<DefaultColorTheme> getThemes() {
        return themes;
    }

    public List<ThemeGroup> getGroups() {
        return groups;
    }

}
