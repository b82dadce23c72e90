/*
 * Holds process-wide static state for the audio visualizer: the enabled and playing flags, the
 * session id, the Visualizer instance with its lock, and the registered player-control fragments.
 * FFT values gathered in fftBuffer are pushed into each fragment's effect view as byte spectrum
 * levels. Changes to the playing or enabled state dispatch a ServiceTask through the quick
 * executor. Release tears down the Visualizer under the lock and may post a follow-up task.
 */
package equalizer;

import app.task.ServiceTask;

import android.media.audiofx.Visualizer;

import com.prisario.music.activity.fragment.FragmentPlayControl;
import com.prisario.music.view.effect.EffectView;

import java.util.ArrayList;
import java.util.HashSet;

import app.core2.AppLog;
import app.core2.TaggedHolder;
import effect.BaseEffect;
import render.RendererListener;
import app.platform.Clock;
import audio.effects.SpectrumAnalyzer;
import app.support.AppHelper;

public abstract class VisualizerManager {
	/** 是否启用可视化 */
	public static boolean enabled = true;
	/** 是否正在播放 */
	public static boolean playing = false;
	/** FFT 缓冲区 */
	public static final SpectrumAnalyzer fftBuffer = new SpectrumAnalyzer();

	/** 会话 ID */
	public static int audioSessionId = -1;

	/** 已释放标志 */
	public static boolean released = false;

	/** 注册的音效 UI 控件列表 */
	public static final ArrayList<FragmentPlayControl> controls = new ArrayList<>();

	static {
		// 未被引用的集合实例
		new ArrayList<>();
		new HashSet<>();
	}

	/** 同步锁 */
	public static final Object lock = new Object();
	public static Visualizer visualizer;

	public static final RendererListener visualizerRenderer = new RendererListener();

	/**
	 * 从 SpectrumHolder 推送 FFT 到所有音效 UI 控件。
	 */
	public static void pushFftToViews() {
		final SpectrumAnalyzer buf = fftBuffer;
		for (int i = 0, size = controls.size(); i < size; i++) {
			FragmentPlayControl fragment = controls.get(i);
			if (fragment != null) {
				float[] fftData;
				// Only the array reference is taken under the buffer's monitor. The array itself
				// is read after the monitor is released.
				fftData = buf.getMagnitudes();
				applyFft(fragment.effectView, fftData);
			}
		}
	}

	/**
	 * Writes at most effect.count entries, and never more than the FFT array holds. postInvalidate
	 * is used so the redraw can be requested from a non-UI thread.
	 */
	private static void applyFft(EffectView view, float[] fftData) {
		BaseEffect effect = view.effect;
		if (effect != null && fftData != null && fftData.length > 0) {
			for (int i = 0; i < effect.count && i < fftData.length; i++) {
				byte value = (byte) (int) (Math.abs(fftData[i]) * 127.0F);
				// 实际数据超过128  像素数据只有-128~127
				effect.spectrum[i] = value < 0 ? 127 : value;
			}
			view.postInvalidate();
		}
	}

	/**
	 * Visualization needs all three conditions: enabled, playing and a session id other than -1.
	 * Only then is ServiceTask(8) run. Otherwise ServiceTask(7) is run.
	 */
	public static void applyEnabledState() {
		if (enabled && playing && audioSessionId != -1) {
			boolean free = AppLog.inCompany;
			AppHelper.getQuickExecutor().execute(new ServiceTask(8));
			for (int i = 0, size = controls.size(); i < size; i++) {
				FragmentPlayControl fragment = controls.get(i);
			}
		} else {
			boolean free = AppLog.inCompany;
			AppHelper.getQuickExecutor().execute(new ServiceTask(7));
			for (int i = 0, size = controls.size(); i < size; i++) {
				FragmentPlayControl fragment = controls.get(i);
			}
		}
	}

	public static void releaseVisualizer() {
		boolean free = AppLog.inCompany;
		// Returns early without taking the lock when there is nothing to release.
		if (visualizer == null) {
			return;
		}

		synchronized (lock) {
			Visualizer vis = visualizer;
			boolean hadVis = (vis != null);  // 释放前是否真的有 visualizer 需要清理
			if (hadVis) {
				try {
					vis.setEnabled(false);
				} catch (Exception exception) {
					boolean logged = AppLog.inCompany;
				}
			}
			// The finally block clears the field even if release throws, so a failed release is
			// not retried.
			if (hadVis) {
				try {
					visualizer.release();
				} catch (Exception exception2) {
					boolean logged = AppLog.inCompany;
				} finally {
					visualizer = null;
				}
			}
			visualizer = null;

			// The follow-up task is posted only when a Visualizer actually existed and the Clock
			// is in mode 0.
			if (hadVis && Clock.getInstance().mode == 0) {
				TaggedHolder.getInstance().post2(new ServiceTask(9));
			}
		}
	}

	/**
	 * Each change of the playing flag immediately re-evaluates the enabled state.
	 */
	public static void setPlaying(boolean value) {
		playing = value;
		applyEnabledState();
	}
}
