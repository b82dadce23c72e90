/*
 * Array helper of the spectrum renderers: smooth replaces each value, in place, by the mean of the
 * values within the given radius around it (the window is cut at both ends of the array).
 */
package app.visualizer;

final class ArrayUtils {

    private ArrayUtils() {
    }

    static void smooth(float[] values, int radius) {
        if (radius <= 0) {
            return;
        }
        float[] source = values.clone();
        for (int i = 0; i < source.length; i++) {
            int from = Math.max(0, i - radius);
            int to = Math.min(source.length - 1, i + radius);
            float sum = 0;
            for (int j = from; j <= to; j++) {
                sum += source[j];
            }
            values[i] = sum / (to - from + 1);
        }
    }
}
