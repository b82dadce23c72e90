/*
 * Callback that receives two results together in one call.
 */
package app.playback;

public interface PairCallback {

    void onPairResult(final Object first, final Object second);
}
