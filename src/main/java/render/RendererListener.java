/*
 * Receives the music visualizer's captures: each FFT frame is turned into magnitudes in
 * VisualizerManager's buffer and pushed to the registered effect views. Waveform frames are not
 * asked for.
 */
package render;

import android.media.audiofx.Visualizer;

import equalizer.VisualizerManager;

public final class RendererListener implements Visualizer.OnDataCaptureListener {

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        VisualizerManager.fftBuffer.updateFromBytes(fft);
        VisualizerManager.pushFftToViews();
    }
}
