/*
 * Selects every mediatbl row whose show column is 0, with no bind arguments. MediaQueryBase turns
 * the rows into MediaItem objects.
 */
package app.media.query;

public final class HiddenMediaQuery extends MediaQueryBase {

    @Override
    public final String[] h() {
        return null;
    }

    @Override
    public final String s() {
        return "select * from mediatbl where show = 0 ";
    }
}
