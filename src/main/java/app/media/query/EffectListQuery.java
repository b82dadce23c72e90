/*
 * Reads every preset of the video equalizer table, in table order.
 */
package app.media.query;

public class EffectListQuery extends BaseEqualizerListQuery {

    @Override
    protected String[] getColumns() {
        return null;
    }

    @Override
    protected String getQuery() {
        return "select * from equalizer";
    }
}
