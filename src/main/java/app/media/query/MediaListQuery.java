/*
 * Lists mediatbl rows: every row when includeHidden is true, otherwise only rows with show = 1.
 */
package app.media.query;

public final class MediaListQuery extends MediaQueryBase {
    public final boolean includeHidden;

    public MediaListQuery(boolean includeHidden) {
        this.includeHidden = includeHidden;
    }

    @Override
    public final String[] h() {
        // Neither SQL form has placeholders, so no arguments are bound.
        return null;
    }

    @Override
    public final String s() {
        return includeHidden ? "select * from mediatbl" : "select * from mediatbl where show = 1";
    }
}
