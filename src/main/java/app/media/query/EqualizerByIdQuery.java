/*
 * Loads the equalizer row whose _id matches the constructor's id, bound as a string argument; if
 * no row matches, BaseSingleDbQuery.execute returns null.
 */
package app.media.query;

public class EqualizerByIdQuery extends BaseEqualizerQuery {
    private final int equalizerId;

    public EqualizerByIdQuery(int id) {
        this.equalizerId = id;
    }

    @Override
    public String[] getArgs() {
        return new String[]{String.valueOf(this.equalizerId)};
    }

    @Override
    public String getQuery() {
        return "select * from equalizer where _id = ?";
    }
}
