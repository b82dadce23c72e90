/*
 * Loads the equalizer row at the given zero-based offset. With no order by clause the row order is
 * SQLite's, and an offset past the end yields null.
 */
package app.media.query;

public class EqualizerByOffsetQuery extends BaseEqualizerQuery {
    private final int offset;

    public EqualizerByOffsetQuery(int offset) {
        this.offset = offset;
    }

    @Override
    public String[] getArgs() {
        return new String[]{String.valueOf(this.offset)};
    }

    @Override
    public String getQuery() {
        return "select * from equalizer limit 1 offset ?";
    }
}
