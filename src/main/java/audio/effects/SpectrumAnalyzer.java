/*
 * Turns a packed frequency-domain byte array into per-bin magnitudes scaled to roughly 0 to 1.
 * Both public methods synchronize on the instance, and getMagnitudes hands back the live buffer,
 * which later updates overwrite in place while the length stays the same.
 */
package audio.effects;

public class SpectrumAnalyzer {

    private final static float INCREASE = 1.2f;
    private float[] magnitudes;
    private final float[] levels = new float[3];

    private float magnitude(byte real, byte imaginary) {
        // 181.02 is about hypot(-128, -128), the largest pair, so results stay near or below 1.
        return (float) Math.hypot(real, imaginary) / 181.02f;
    }

    public synchronized float[] getMagnitudes() {
        return magnitudes;
    }

    /**
     * Slot 0 takes bytes[0], the last slot takes bytes[1], and slot i takes the pair at 2i and
     * 2i+1. For example, eight bytes give five slots.
     */
    public synchronized void updateFromBytes(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            magnitudes = null;
            return;
        }
        final int halfSampleCount = bytes.length / 2;
        final int fftSize = halfSampleCount + 1;
        if (this.magnitudes == null || this.magnitudes.length != fftSize) {
            this.magnitudes = new float[fftSize];
        }
        this.magnitudes[0] = Math.max(0, bytes[0] / 128f);
        for (int i = 1; i < halfSampleCount; i++) {
            this.magnitudes[i] = magnitude(bytes[2 * i], bytes[2 * i + 1]);
        }
        this.magnitudes[halfSampleCount] = Math.max(0, bytes[1] / 128f);
        for (int i = 0; i < levels.length; i++) {
            levels[i] = Math.min(1, magnitudes[i + 3] * INCREASE);
        }
    }
}
