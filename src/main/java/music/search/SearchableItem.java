/*
 * One row of the library search: a song or a song set, with the text shown under its title and
 * the test whether it matches what the user typed (ignoring case).
 */
package music.search;

import java.util.Locale;

public abstract class SearchableItem {
    public abstract boolean isMusic();

    public abstract String getDescription();

    public abstract boolean matches(String query);

    protected static boolean contains(String text, String query) {
        return text != null && query != null
                && text.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
    }
}
