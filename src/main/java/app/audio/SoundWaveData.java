/*
 * Turns decoded sound samples into vertical line segments for drawing a waveform, four floats per
 * line in x0, y0, x1, y1 order. buildLines() reads samples, the view size, the ruler band height,
 * the padding and zoomLevel, and writes lines. The scale getters derive milliseconds from the
 * sound file's frame timing.
 */
package app.audio;

import android.util.Log;

public final class SoundWaveData {
    public boolean ready;
    public AudioFormats soundFile;
    public float[] samples;
    public float[] lines;
    public int width;
    public int height;
    public float paddingLeft;
    public float paddingRight;
    public float rulerHeight;
    public int zoomLevel;
    public float[] previewLines;

    public final void buildLines() {
        if (soundFile == null || width <= 0 || height <= 0) {
            lines = new float[0];
            return;
        }
        float[] sampleValues = null;
        if (samples != null && samples.length > 0) {
            int simple = getStride();
            Log.e("SoundWaveData", "simple:" + simple);
            float[] sampleData = samples;
            // The integer division below drops leftover samples: 1001 samples at stride 4 give 250
            // lines.
            if (simple > 1) {
                // Reduce the samples by the zoom stride.
                sampleData = new float[sampleData.length / simple];
                for (int i = 0; i < sampleData.length; i++) {
                    for (int d = 0; d < simple; d++) {
                        sampleData[i] += samples[i * simple + d] / simple;
                    }
                }
            }
            sampleValues = sampleData;
        }
        if (sampleValues != null) {
            int lineCount = sampleValues.length;
            // The drawable height leaves out rulerHeight; each line is centred in it, then shifted
            // down by rulerHeight.
            float viewHeight = (float) this.height - rulerHeight;
            float[] l = new float[lineCount * 4];
            // One vertical line per sample, centred in the view.
            for (int i = 0; i < lineCount; i++) {
                // Amplitude is 90% of that height times the sample, never less than 1 px. For
                // example, height 200 and sample 0.5 give 90, which spans y 55 to 145 before the
                // padding is added.
                float amplitude = Math.max(1f, sampleValues[i] * viewHeight * 0.9f);
                // x moves one pixel per line, starting at paddingLeft.
                l[i * 4] = paddingLeft + (float) i;
                l[i * 4 + 1] = (viewHeight - amplitude) / 2f + rulerHeight;
                l[i * 4 + 2] = paddingLeft + (float) i;
                l[i * 4 + 3] = (viewHeight + amplitude) / 2f + rulerHeight;
            }
            lines = l;
        }
    }

    public final boolean canAddLine() {
        // With no lines the count is taken as 1; the result is true only below zoom level 4 and
        // when lines plus padding reach twice the view width.
        return zoomLevel < 4 && (lines == null ? 1 : lines.length / 4) + paddingLeft + paddingRight >= (float) width * 2;
    }

    public final float getScale() {
        if (soundFile == null) {
            return 1;
        }
        // samplesPerFrame * 1000 / sampleRate * frameCount, the length in milliseconds; 1000
        // frames of 1152 samples at 44100 Hz give about 26122.
        return soundFile.getSamplesPerFrame() * 1000.0F / soundFile.getSampleRate() * soundFile.getFrameCount();
    }

    public final int getStride() {
        if (zoomLevel <= 0) {
            return 1;
        }
        // The stride doubles per zoom level: levels 1, 2 and 3 give 2, 4 and 8.
        return 2 << (zoomLevel - 1);
    }

    public final float getPixelScale() {
        if (soundFile == null) {
            return 1;
        }
        // Like getScale, but multiplied by the zoom stride instead of frameCount: 26.1 at stride 4
        // becomes about 104.5.
        return soundFile.getSamplesPerFrame() * 1000.0F / soundFile.getSampleRate() * getStride();
    }

    public final int getLineCount() {
        // Reports 1, not 0, when lines is null, the same fallback canAddLine uses.
        return lines != null ? lines.length / 4 : 1;
    }
}
