/*
 * Callbacks for a search box: every text change, and an explicit submit.
 */
package app.music.view;

public interface SearchListener
{
    void onQueryChanged(final String query);
    
    void onSearchSubmit();
}
