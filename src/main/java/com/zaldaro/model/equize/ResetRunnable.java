/*
 * Clears a VisualizerView's bars shortly after its capture stopped.
 */
package com.zaldaro.model.equize;

final class ResetRunnable implements Runnable {
    private final VisualizerView view;

    ResetRunnable(VisualizerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.magnitudes = new byte[view.barCount];
        view.invalidate();
    }
}
