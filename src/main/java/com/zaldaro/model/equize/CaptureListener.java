/*
 * Hands the FFT frames of a VisualizerView's capture to the view; waveform frames are not asked
 * for.
 */
package com.zaldaro.model.equize;

import android.media.audiofx.Visualizer;

final class CaptureListener implements Visualizer.OnDataCaptureListener {
    private final VisualizerView view;

    CaptureListener(VisualizerView view) {
        this.view = view;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        VisualizerView.updateMagnitudes(view, fft);
    }
}
