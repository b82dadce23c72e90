/*
 * Contract for producing band values for a given frame index and band count.
 */
package app.sampler;

public interface SpectrumSource {
    int[] computeBands(int frameIndex, int bandCount);
}
