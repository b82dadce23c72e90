/*
 * Applies a fixed pair of decibel values to a VolumeState passed in as the matched object. It sets
 * offsetDb from first and releaseDb from second, recomputes the gain after each, and reports
 * whether either recomputation returned true. Both mode branches run the same steps.
 */
package app.callbacks3;

import app.core2.Matcher2;
import volume.VolumeState;

public final class FloatPairPredicate implements Matcher2 {

    public final int mode;
    public final float first;
    public final float second;

    public FloatPairPredicate(int mode, float offsetDb, float releaseDb) {
        this.mode = mode;
        this.first = offsetDb;
        this.second = releaseDb;
    }

    @Override
    public final boolean matches(Object obj) {
        int mode = this.mode;
        VolumeState state = (VolumeState) obj;
        switch (mode) {
            case 0:
                state.offsetDb = this.first;
                boolean updateGain = state.updateGain();
                state.releaseDb = this.second;
                // updateGain() sits on the left of ||, so it always runs for the new releaseDb
                // even when the first update already returned true.
                return state.updateGain() || updateGain;
            default:
                state.offsetDb = this.first;
                boolean updateGain2 = state.updateGain();
                state.releaseDb = this.second;
                return state.updateGain() || updateGain2;
        }
    }
}
