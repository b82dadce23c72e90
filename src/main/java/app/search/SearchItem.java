package app.search;

/**
 * One search result row, either a song or a music set, that can be tested against a query.
 */
public interface SearchItem {
    boolean matches(String query);

    boolean isSong();

    String getDescription();

    String getName();
}
