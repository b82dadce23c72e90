/*
 * Drives an FFT Visualizer on the current audio session and fans captured data out to registered
 * listeners. Capture is wanted only while active, enabled and bound to a session; updateCapture
 * then calls open or release and reports the state to listeners. open and release flip the
 * capturing flag on the caller's thread but do the native work on the quick executor under one
 * lock, so the two never touch the Visualizer at once. Every FFT frame is written into the one
 * shared buffer before listeners are called.
 */
package audio.effect;

import android.media.audiofx.Visualizer;
import android.util.Log;

import app.task.ThreadPools;
import audio.effects.AudioVisualizer;
import audio.effects.SpectrumAnalyzer;
import util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class VisualizerController {
    private static final List listeners = new ArrayList();
    private static boolean active = true;
    private static boolean capturing;
    /**
     * This listener reads dataBuffer only when a frame arrives, after static setup, so declaring
     * it before dataBuffer is harmless.
     */
    private static final Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
        public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
            if (Logger.DEBUG);
            // Frames arriving while inactive or disabled are dropped without touching the buffer.
            if (VisualizerController.active && VisualizerController.enabled) {
                VisualizerController.dataBuffer.updateFromBytes(fft);
                VisualizerController.notifyListeners(VisualizerController.dataBuffer);
            }
        }

        public void onWaveFormDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        }
    };
    private static final SpectrumAnalyzer dataBuffer = new SpectrumAnalyzer();
    private static boolean enabled = true;
    private static final Object lock = new Object();
    private static int sessionId = -1;
    private static Visualizer visualizer;

    public static boolean isReady() {
        return active && enabled && sessionId != -1;
    }

    public static void updateCapture() {
        if (isReady()) {
            open();
            notifyStateChanged(true);
            return;
        }
        release();
        notifyStateChanged(false);
    }

    private static void notifyListeners(SpectrumAnalyzer visualizerData) {
        for (Object listener : listeners) {
            ((AudioVisualizer.VisualizerListener) listener).onFftData(visualizerData.getMagnitudes(), null);
        }
    }

    private static void notifyStateChanged(boolean ready) {
        for (Object listener : listeners) {
            ((AudioVisualizer.VisualizerListener) listener).onStateChanged(ready);
        }
    }

    public static void open() {
        if (Logger.DEBUG) Log.e("BVisualizer", "open");
        // capturing stops repeated open calls from queueing extra tasks; it also stays true if
        // creation fails below, so open does nothing until release resets it.
        if (!capturing) {
            capturing = true;
            ThreadPools.getQuickExecutor().execute(new Runnable() {
                public void run() {
                    synchronized (lock) {
                        try {
                            if (visualizer == null) {
                                if (Logger.DEBUG) Log.e("BVisualizer", "open 111");
                                // sessionId is read when the task runs, not when open was called.
                                visualizer = new Visualizer(sessionId);
                                // Uses the largest capture size and half the maximum capture rate;
                                // the last two listener flags ask for FFT data only, not waveform.
                                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                                visualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate() / 2, false, true);
                                visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
                                visualizer.setEnabled(true);
                            }
                        } catch (Exception e) {
                            if (Logger.DEBUG) Logger.error("BVisualizer", e.getMessage());
                            try {
                                if (visualizer != null) {
                                    visualizer.release();
                                }
                            } catch (Exception e1) {
                            } finally {
                                // Nulled in finally so a half-built Visualizer is never kept.
                                visualizer = null;
                            }
                        }
                    }
                }
            });
        }
    }

    public static void release() {
        if (Logger.DEBUG) Log.e("BVisualizer", "release");
        // Only queues a release when a capture was opened or requested; the flag is cleared right
        // away so an open can follow.
        if (capturing) {
            capturing = false;
            ThreadPools.getQuickExecutor().execute(new Runnable() {
                public void run() {
                    synchronized (lock) {
                        try {
                            if (visualizer != null) {
                                visualizer.release();
                                if (Logger.DEBUG) Log.e("BVisualizer", "open 111");
                            }
                        } catch (Exception e) {
                            if (Logger.DEBUG) Logger.error("BVisualizer", e.getMessage());
                        } finally {
                            visualizer = null;
                        }
                    }
                }
            });
        }
    }

    /** Cập nhật sessionId âm thanh mục tiêu; nếu thay đổi => release rồi cập nhật lại. */
    public static void setSessionId(int sid) {
        if (sessionId != sid) {
            release();
        }
        sessionId = sid;
        updateCapture();
    }
}
