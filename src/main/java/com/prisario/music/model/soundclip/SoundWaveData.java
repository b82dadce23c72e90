/*
 * Turns an audio clip's per-frame levels into a normalized waveform, then into vertical line
 * segments for drawing. The constructor and setClip run computeWaveform, which smooths, rescales
 * and clips the levels into waveData in the range 0..1. setViewSize and setLevel rebuild
 * drawPoints from waveData, averaging groups of frames by the zoom step. The length of drawPoints
 * drives getPointCount, so the x-to-time and x-to-frame conversions and the time ruler depend on
 * the current view size and level. Until setViewSize gives a positive width and height, drawPoints
 * stays empty, or null when no clip was given.
 */
package com.prisario.music.model.soundclip;

import android.util.Log;

import app.audio.AudioFormats;

import app.util4.FileUtil;
import util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoundWaveData {
    /**
     * One squared, normalized level per frame, each in 0..1; it is built once per clip and reused
     * for every zoom level.
     */
    private float[] waveData;

    /**
     * One ruler tick: its x position in view pixels and its "m:ss" label.
     */
    public static class TimePoint {
        float time;
        String label;
    }

    private AudioFormats clip;
    /**
     * Four floats per bar (x, top y, x, bottom y), one bar per pixel column.
     */
    private float[] drawPoints;
    /**
     * Buffer reused by getVisiblePoints; every call returns this same array and overwrites what an
     * earlier call returned.
     */
    private float[] cachedPoints;

    /**
     * The sample step is 2 to the power of level. canZoomIn caps level at 4, so a point covers 1,
     * 2, 4, 8 or 16 frames.
     */
    private int level = 0; //缩放等级 0 原始 1 大 2 更大
    private int viewWidth;
    private int viewHeight;
    private float paddingTop;
    private float paddingLeft;
    private float paddingRight;
    /**
     * Set from the file extension only; getTimePoints uses it to pick the tick spacing.
     */
    private boolean isAac;


    public SoundWaveData(AudioFormats clip) {
        this.clip = clip;
        if (clip != null) {
            isAac = FileUtil.getExtension(clip.source.filePath, false).endsWith("aac");
            computeWaveform();
        }
    }

    /**
     * 计算波形数据
     */
    private void computeWaveform() {
        // Scale factor so the loudest smoothed frame maps to 255; it stays 1 when no frame exceeds
        // 255.
        float gain = 1.0f;
        int numFrames = clip.getFrameCount();
        int[] frameGains = clip.getFrameLevels();
        float[] smoothedGains = new float[numFrames];
        // One or two frames have no full neighbourhood, so they are copied unsmoothed; zero frames
        // leave every array empty and every loop is skipped.
        if (numFrames == 1) {
            smoothedGains[0] = frameGains[0];
        } else if (numFrames == 2) {
            smoothedGains[0] = frameGains[0];
            smoothedGains[1] = frameGains[1];
        } else if (numFrames > 2) {
            // End frames average with their single neighbour and inner frames average three.
            // Example: levels 30, 60, 90 give 45, 60, 75.
            smoothedGains[0] =
                    (frameGains[0] / 2.0f) +
                            (frameGains[1] / 2.0f);
            for (int i = 1; i < numFrames - 1; i++) {
                smoothedGains[i] =
                        (frameGains[i - 1] / 3.0f) +
                                (frameGains[i] / 3.0f) +
                                (frameGains[i + 1] / 3.0f);
            }
            smoothedGains[numFrames - 1] =
                    (frameGains[numFrames - 2] / 2.0f) +
                            (frameGains[numFrames - 1] / 2.0f);
        }
        // Starting at 1 rather than 0 means gain can only shrink levels, never amplify them.
        float maxGain = 1.0f;
        for (int i = 0; i < numFrames; i++) {
            final float gainVal = smoothedGains[i];
            if (gainVal > maxGain) {
                maxGain = smoothedGains[i];
            }
        }
        if (maxGain > 255.0) {
            gain = 255 / maxGain;
        }
        // Histogram of the scaled levels over bins 0..255, used to find the low and high cut-offs.
        final int[] gainHist = new int[256];
        float max = 0;
        for (int i = 0; i < numFrames; i++) {
            int smoothedGain = (int) (smoothedGains[i] * gain);
            if (smoothedGain < 0) {
                smoothedGain = 0;
            } else if (smoothedGain > 255) {
                smoothedGain = 255;
            }
            if (smoothedGain > max) {
                max = smoothedGain;
            }
            gainHist[smoothedGain]++;
        }
        // Re-calibrate the min to be 5%
        int minGain = 0;
        int sum = 0;
        // Walks up the bins until at least numFrames/20 frames (integer division) are counted;
        // minGain ends one past the bin that reached it. Example: 100 frames with 5 at level 0
        // gives minGain 1. With fewer than 20 frames the threshold is 0 and minGain stays 0.
        while (minGain < 255 && sum < numFrames / 20) {
            sum += gainHist[minGain];
            minGain++;
        }
        // Re-calibrate the max to be 99%
        sum = 0;
        // Walks down from the highest used bin until numFrames/100 frames are counted, never going
        // below 2. Example: 100 frames with one frame in top bin 200 ends with max 199. Under 100
        // frames the loop does not run.
        while (max > 2 && sum < numFrames / 100) {
            sum += gainHist[(int) max];
            max--;
        }

        float[] results = new float[numFrames];
        for (int i = 0; i < numFrames; i++) {
            // Maps minGain..max onto 0..1 and clamps; squaring then darkens quiet frames. Example:
            // gain 1, minGain 10, max 110, level 60 gives 0.5, stored as 0.25.
            float result = (smoothedGains[i] * gain - minGain) / (max - minGain);
            if (result < 0) {
                result = 0;
            } else if (result > 1) {
                result = 1;
            }
            results[i] = result * result;
        }

        this.waveData = results;

        // Yields real bars only once setViewSize has given a size; otherwise drawPoints becomes
        // empty.
        updateDrawPoints();
    }

    /**
     * 根据视图尺寸生成绘制用的竖线坐标
     */
    private void updateDrawPoints() {
        // With no clip or no size, drawPoints is empty, so getPointCount returns 0 and
        // getVisiblePoints returns the empty array.
        if (clip == null || viewWidth <= 0 || viewHeight <= 0) {
            drawPoints = new float[0];
            return;
        }
        float[] originPoints = downsampleWave();
        // Null only when waveData is missing or empty; drawPoints then keeps its previous
        // contents.
        if (originPoints == null) {
            return;
        }

        int length = originPoints.length;
        float paddedViewHeight = viewHeight - paddingTop;
        drawPoints = new float[length * 4];

        for (int i = 0; i < length; i++) {
            float measuredHeight = originPoints[i] * paddedViewHeight;
            // Bars use 90% of the padded height, at least 1 pixel so silent frames still show,
            // centred below paddingTop. Example: padded height 100 and value 0.5 give height 45,
            // spanning 27.5 to 72.5 plus paddingTop.
            measuredHeight = Math.max(1, measuredHeight * 0.9f);
            // One pixel column per point from paddingLeft, so the waveform's width in pixels
            // equals the point count.
            drawPoints[i * 4] = paddingLeft + i;
            drawPoints[i * 4 + 1] = (paddedViewHeight - measuredHeight) / 2 + paddingTop;
            drawPoints[i * 4 + 2] = paddingLeft + i;
            drawPoints[i * 4 + 3] = (paddedViewHeight + measuredHeight) / 2 + paddingTop;
        }
    }

    /**
     * 按当前缩放等级对波形数据降采样
     */
    private float[] downsampleWave() {
        if (waveData != null && waveData.length > 0) {
            int simple = getSampleStep();
            Log.e("SoundWaveData", "simple:" + simple);
            if (simple <= 1) {
                // At step 1 the waveData array itself is returned, not a copy.
                return waveData;
            }
            // Frames that don't fill a whole group are dropped. Example: 10 frames at step 4 give
            // 2 points from frames 0 to 7.
            int length = waveData.length / simple;
            float[] result = new float[length];
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < simple; j++) {
                    // Dividing each term by the step makes the result the mean of the group.
                    result[i] += waveData[i * simple + j] / simple;
                }
            }
            return result;
        }
        return null;
    }

    /**
     * 判断是否可以进行缩小操作
     *
     * @return
     */
    public boolean canZoomOut() {
        return this.level > 0;
    }

    /**
     * 判断是否可以进行放大操作
     *
     * @return
     */
    public boolean canZoomIn() {
        // Raising level halves the point count, so it is allowed only while the current width plus
        // padding is at least twice the view width, which keeps the halved waveform at least as
        // wide as the view.
        return this.level < 4 &&
                (getPointCount() + paddingLeft + paddingRight >= viewWidth * 2);
    }

    /**
     * 获取音频的时长，毫秒
     *
     * @return
     */
    public float getDurationMillis() {
        if (clip == null) {
            return 1;
        }
        // Milliseconds per frame times the frame count. Example: 1152 samples per frame at 44100
        // Hz is about 26.12 ms, so 1000 frames last about 26122 ms.
        return 1.0f * clip.getSamplesPerFrame() * 1000 / clip.getSampleRate() * clip.getFrameCount();
    }

    public int xToMillis(float x) {
        // Takes x as a fraction of the point count and scales it to the duration; paddingLeft is
        // not subtracted here.
        return (int) (getDurationMillis() * (x / getPointCount()));
    }

    /**
     * 将x坐标转换为采样数据的下标
     *
     * @param x
     * @return
     */
    public int xToSample(float x) {
        // Same fraction as xToMillis, scaled to the frame count instead.
        return (int) (clip.getFrameCount() * (x / getPointCount()));
    }

    public int getLevel() {
        return level;
    }

    /**
     * 获取x坐标的采样步长，即等级为1时，每2个采样点取一个
     *
     * @return
     */
    public int getSampleStep() {
        // Shift binds looser than minus, so this is 2 << (level - 1): levels 1..4 give 2, 4, 8,
        // 16.
        return level <= 0 ? 1 : (2 << level - 1);
    }

    /**
     * 获取可见区域的点用来直接绘制
     *
     * @param visibleLeft
     * @param visibleRight
     * @return
     */
    public float[] getVisiblePoints(final int visibleLeft, final int visibleRight) {
        if (drawPoints.length == 0) return drawPoints;
        // Buffer size is four floats per requested point; it is reallocated only when the range
        // width changes.
        int length = Math.max(0, visibleRight - visibleLeft) * 4;
        if (cachedPoints == null || cachedPoints.length != length) {
            cachedPoints = new float[length];
        }
        // Copies only what drawPoints still holds past visibleLeft and zero-fills the rest, so
        // bars from an earlier call are not redrawn. Example: 100 points with range 90..110 give
        // an 80-float buffer, 40 floats copied and 40 zeroed.
        length = Math.min(drawPoints.length - visibleLeft * 4, length);
        length = length < 0 ? 0 : length;
        if (length > 0) {
            System.arraycopy(drawPoints, visibleLeft * 4, cachedPoints, 0, length);
        }
        Arrays.fill(cachedPoints, length, cachedPoints.length, 0);
        return cachedPoints;
    }

    public int getPointCount() {
        // Returns 1 while drawPoints is null so the divisions in xToMillis and xToSample have a
        // non-zero divisor before the first layout.
        return drawPoints != null ? drawPoints.length / 4 : 1;
    }

    /**
     * 计算音频时间和波形采样点的比例关系
     *
     * @return
     */
    public float getTimeScale() {
        if (clip == null) {
            return 1.0f;
        }
        // Milliseconds covered by one drawn point: frame duration times the step. Example: 26.12
        // ms at level 1 gives 52.24 ms per pixel.
        return 1.0f * clip.getSamplesPerFrame() * 1000 / clip.getSampleRate() * getSampleStep();
    }


    public AudioFormats getClip() {
        return clip;
    }

    /**
     * 获取时间刻度值
     *
     * @return
     */
    public List<TimePoint> getTimePoints() {
        if (clip == null) {
            return new ArrayList<>(0);
        }
        float duration = getDurationMillis();
        float scale = getTimeScale();

        if (Logger.debug) {
            Log.e("jdoe", "getTimePoints path:" + clip.source.filePath);
            Log.e("jdoe", "getTimePoints type:" + clip.getMimeType());
        }

        int interval;
        // Tick interval in seconds. AAC uses 4 at level 0, otherwise 5 × step. Other files use 2
        // at level 0, otherwise 5 × step / 2 in integer maths, e.g. 5 at level 1 and 20 at level
        // 3.
        if (isAac) {
            if (level == 0) {
                interval = 4;
            } else {
                interval = getSampleStep() * 5;
            }
            if (Logger.debug) {
                Log.e("jdoe", "getTimePoints mLevel:" + level +
                        " interval:" + interval);
            }
        } else {
            if (level == 0) {
                interval = 2;
            } else {
                interval = getSampleStep() * 5 / 2;
            }
        }
        // Whole intervals in the clip; the inclusive loop adds a tick at 0:00 plus one per
        // completed interval.
        int numSecond = (int) (duration / 1000 / interval);

        // The capacity comes from the duration in milliseconds, which is far more than the tick
        // count; it only sizes the list.
        List<TimePoint> timePoints = new ArrayList<TimePoint>((int) duration);
        for (int i = 0; i <= numSecond; i++) {
            TimePoint timePoint = new TimePoint();
            // Seconds are turned to pixels by dividing milliseconds by the milliseconds per point.
            // Example: a 2 s interval at 26.12 ms per point puts tick 1 about 76.6 px after
            // paddingLeft.
            timePoint.time = paddingLeft + i * interval * 1000 / scale;
            timePoint.label = formatTime(i * interval);
            timePoints.add(timePoint);
        }
        return timePoints;
    }


    /**
     * 设置视图的大小，返回波形宽度有所改变
     *
     * @param viewWidth
     * @param viewHeight
     * @param paddingTop
     * @param paddingLeft
     * @param paddingRight
     * @return
     */
    public boolean setViewSize(int viewWidth, int viewHeight, float paddingTop, float paddingLeft, float paddingRight) {
        final int preWidth = this.viewWidth;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.paddingTop = paddingTop;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        updateDrawPoints();
        // Reports only a width change; a change of height or padding still rebuilds drawPoints but
        // returns false.
        return preWidth != this.viewWidth;
    }

    /**
     * 设置波形缩放比例
     *
     * @param level
     */
    public void setLevel(int level) {
        // No range check here; zoomIn and zoomOut apply the bounds before calling this.
        this.level = level;
        updateDrawPoints();
    }

    /**
     * 设置新的音频
     *
     * @param clip
     */
    public void setClip(AudioFormats clip) {
        this.clip = clip;
        // A null clip leaves waveData and drawPoints as they were until the next rebuild.
        if (clip != null) {
            isAac = FileUtil.getExtension(clip.source.filePath, false).endsWith("aac");
            computeWaveform();
            updateDrawPoints();
        }
    }

    /**
     * 将秒数格式化为 分:秒 格式
     *
     * @param second
     * @return
     */
    public String formatTime(int second) {
        // Example: 125 gives "2:05"; minutes are not padded, so 600 gives "10:00".
        int sec = second % 60;
        return "" + second / 60 + ":" + (sec < 10 ? ("0" + sec) : sec);
    }

    /**
     * 缩小波形缩放
     */
    public void zoomOut() {
        if (canZoomOut()) {
            setLevel(level - 1);
        }
    }

    /**
     * 放大波形
     */
    public void zoomIn() {
        if (canZoomIn()) {
            setLevel(level + 1);
        }
    }


}
