/*
 * Drawing strategy for the visualizer, fed FFT data as a listener and given size, draw and
 * teardown calls.
 */
package app.visualizer;

import android.graphics.Canvas;
import android.graphics.Rect;

import audio.effects.AudioVisualizer;

public interface Renderer extends AudioVisualizer.VisualizerListener
{
    void onSizeChanged(Rect rect);

    void release();

    int getType();

    void onDraw(Canvas canvas);
}
