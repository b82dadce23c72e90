/*
 * Runs one shared android Visualizer on the current audio session and sends each FFT capture, once
 * analyzed, to the registered listeners. Three flags (enabled, active, visible) plus a valid
 * session decide the state. Each setter that changes enabled, active or the session calls refresh,
 * which queues creation or teardown on a background executor and tells listeners the new state
 * right away. Creation and teardown both take the same lock, and the capture callbacks consult the
 * flags on every frame. Visibility only decides whether capture buffers are zeroed before use.
 */
package audio.effects;

import android.media.audiofx.Visualizer;
import android.util.Log;

import app.task.ThreadPools;
import util.MainThreadExecutor;
import util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 音频可视化：采集频谱数据并分发给监听器
 */
public abstract class AudioVisualizer {

    // ====================  静态音频引擎 ====================
    private static Visualizer visualizer;
    /**
     * One analyzer is reused for every capture, so each frame's magnitudes come from the same
     * object that is refilled on the next frame.
     */
    private static final SpectrumAnalyzer fftCache = new SpectrumAnalyzer();
    private static final Object lock = new Object();
    /**
     * -1 means no session; isActive refuses to report true until a real session id has been set.
     */
    private static int audioSession = -1;
    private static boolean enabled = true;
    private static boolean active = false;
    private static boolean visible = false;

    // ====================  监听器管理 ====================
    private static final List<VisualizerListener> pendingListeners = new ArrayList<>();
    private static final List<VisualizerListener> listeners = new ArrayList<>();
    private static final Set<VisualizerListener> listenerSet = new HashSet<>();


    /**
     * Both callbacks act only while enabled and active; when not visible they zero the buffer, so
     * listeners still get FFT frames, computed from silence.
     */
    private static final Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
            if (enabled && active) {
                if (!visible) {
                    Arrays.fill(waveform, (byte) 0);
                }
            }
        }

        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
            // 频谱数据
            if (enabled && active) {
                if (!visible) {
                    Arrays.fill(fft, (byte) 0);
                }
                // 处理一次，广播给所有监听器
                fftCache.updateFromBytes(fft);
                dispatchFft(fftCache);
            }
        }
    };

    // ====================  对外核心方法 ====================
    // 【注册监听器】
    public static void addListener(VisualizerListener listener) {
        // contains keeps a listener from being added twice, so it gets one callback per frame; the
        // list has no synchronization of its own.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    // 判断当前是否真正活跃
    public static boolean isActive() {
        // All three conditions are required, for example enabled and active with session -1 still
        // counts as inactive.
        return enabled && active && audioSession != -1;
    }

    // 【刷新状态】根据当前状态打开或释放
    public static void refresh() {
        if (isActive()) {
            open();
            // The state is sent before openInner has run on the executor, so listeners hear true
            // even if creating the Visualizer later fails.
            dispatchState(true);
        } else {
            release();
            dispatchState(false);
        }
    }

    // 广播FFT数据
    private static void dispatchFft(SpectrumAnalyzer analyzer) {
        for (VisualizerListener listener : listeners) {
            if (listener != null) {
                // Listeners get magnitudes only; the phases argument is always null.
                listener.onFftData(analyzer.getMagnitudes(),null);
            }
        }
    }

    private static void dispatchState(boolean isActive) {
        for (VisualizerListener listener : listeners) {
            if (listener != null) {
                listener.onStateChanged(isActive);
            }
        }
    }

    // 【打开音频】异步执行，内部加锁保证只有一个实例
    public static void open() {
        if (Logger.enabled) {
            Log.e("BVisualizer", "open");
        }
        // Creation runs off the calling thread; open returns before the Visualizer exists.
        ThreadPools.getQuickExecutor().execute(AudioVisualizer::openInner);
    }

    private static void openInner() {
        // The unlocked check skips the lock when an instance already exists; the check inside the
        // lock stops two queued opens from both creating one.
        if (visualizer != null) return;
        synchronized (lock) {
            try {
                if (visualizer == null) { // 再次判断，保证只会有一个
                    if (Logger.enabled) {
                        Log.e("BVisualizer", "open 111 : " + audioSession);
                    }
                    visualizer = new Visualizer(audioSession);
                    // Index 1 of the capture size range is its upper bound, so the largest
                    // supported capture size is used.
                    visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                    // Capture rate is three quarters of the maximum, for example a maximum of
                    // 20000 gives 15000; both waveform and FFT capture are requested.
                    visualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate() * 3 / 4, true, true);
                    visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
                    visualizer.setEnabled(true);
                }
            } catch (final Exception e) {
                if (Logger.enabled) {
                    Logger.logMessage("BVisualizer", e.getMessage());
                }
                // Tears down a partly built instance; releaseInner takes the same lock again,
                // which works because Java monitors are reentrant.
                releaseInner();
            }
        }
    }

    // 【关闭音频】
    public static void release() {
        if (Logger.enabled) {
            Log.e("BVisualizer", "release");
        }
        ThreadPools.getQuickExecutor().execute(AudioVisualizer::releaseInner);
    }

    private static void releaseInner() {
        if (Logger.enabled) {
            Log.e("BVisualizer", "releaseInner");
        }
        if (visualizer == null) return;
        synchronized (lock) {
            // Checked again under the lock because another release may have cleared the instance
            // after the unlocked check above.
            final boolean needEmit = visualizer != null;
            if (needEmit) {
                try {
                    visualizer.setEnabled(false);
                } catch (Exception e) {
                    Logger.logError("BVisualizer", e);
                }
            }
            if (needEmit) {
                try {
                    visualizer.release();
                } catch (Exception e) {
                    Logger.logError("BVisualizer", e);
                } finally {
                    // Cleared in finally so a failing release still drops the reference and a
                    // later open can create a fresh instance.
                    visualizer = null;
                }
            } else {
                visualizer = null;
            }

            // 释放后若当前效果类型为 0，则在主线程停止音效引擎
            if (needEmit && BandLevelFormat.getCurrentBand() == 0) {
                MainThreadExecutor.getInstance().execute(() -> PlayerAudioManager.getInstance().stopEngine());
            }
        }
    }

    // 【移除监听器】
    public static void removeListener(VisualizerListener listener) {
        listeners.remove(listener);
    }

    public static void setEnabled(boolean e) {
        AudioVisualizer.enabled = e;
        AudioVisualizer.refresh();
    }

    public static void setActive(boolean e) {
        AudioVisualizer.active = e;
        AudioVisualizer.refresh();
    }

    /**
     * Does not call refresh; it only changes whether later capture buffers are zeroed.
     */
    public static void setVisible(boolean e) {
        AudioVisualizer.visible = e;
    }

    public static void setAudioSession(int audioSession) {
        if (AudioVisualizer.audioSession != audioSession) {
            // The old instance's release is queued first, and the refresh below then queues an
            // open for the new session.
            release();
        }
        AudioVisualizer.audioSession = audioSession;
        refresh();
    }

    public interface VisualizerListener {
        void onStateChanged(boolean active);

        void onFftData(float[] magnitudes,float[] phases);
    }
}
