/*
 * Turns a row of wave points into height samples spaced evenly along x. setWaveEndpoints places
 * the caller's points between extra points that repeat the wave's ends, computeWave derives two
 * Bezier control points per point from neighbouring midpoints, and sampleWave walks the curves
 * recording y values, so the three must be called in that order. All work arrays are allocated
 * once for a fixed pointCount.
 */
package drawing;

import android.graphics.PointF;

public class WaveGenerator
{
    private int sampleCount;
    /**
     * Index 0 is a leading extra point, 1..pointCount hold the caller's points, and the last two
     * are trailing extra points.
     */
    private PointF[] points;
    private PointF[] midPoints;
    private PointF[] controlPoints;
    private PointF startControl;
    private PointF endControl;
    private PointF[] tangentPoints;
    private int pointCount;
    private float[] samples;

    public WaveGenerator(int sampleCount, int pointCount){
        // The delegated constructor allocates 120 samples; the next lines replace that array with
        // the requested size.
        this(pointCount);
        this.sampleCount = sampleCount;
        this.samples = new float[sampleCount];
    }

    public WaveGenerator(int pointCount) {
        this.sampleCount = 120;
        this.startControl = new PointF();
        this.endControl = new PointF();
        this.pointCount = pointCount;
        this.samples = new float[this.sampleCount];
        this.points = new PointF[pointCount + 3];
        this.midPoints = new PointF[pointCount + 2];
        this.tangentPoints = new PointF[pointCount + 2];
        this.controlPoints = new PointF[pointCount * 2 + 4];
        int controlIndex = 0;
        for (int i = 0; i < pointCount + 2; ++i) {
            this.points[i] = new PointF();
            this.midPoints[i] = new PointF();
            this.tangentPoints[i] = new PointF();
            this.controlPoints[controlIndex++] = new PointF();
            this.controlPoints[controlIndex++] = new PointF();
        }
        this.points[pointCount + 2] = new PointF();
    }

    public void computeWave(double tension) {
        // midpoint of every segment
        for (int i = 0; i < this.pointCount + 1 + 1; ++i) {
            final PointF current = this.points[i];
            final PointF next = this.points[i + 1];
            this.setPoint(this.midPoints[i], (current.x + next.x) / 2.0f, (current.y + next.y) / 2.0f);
        }
        // split the line between neighbouring midpoints in the ratio of the segment lengths
        for (int j = 0; j < this.pointCount + 1; ++j) {
            final PointF current = this.points[j];
            final PointF next = this.points[j + 1];
            final PointF afterNext = this.points[j + 2];
            final double distance = this.distance(current, next);
            // Splits the midpoint line by the first segment's share of both lengths; controls are
            // produced for points 1 through pointCount+1.
            this.interpolate(this.midPoints[j + 1], this.midPoints[j], distance / (distance + this.distance(next, afterNext)), this.tangentPoints[j]);
        }
        // move the midpoints onto each point and pull them towards it by the tension
        int controlIndex = 0;
        for (int k = 0; k < this.pointCount + 1; ++k) {
            final PointF tangentPoint = this.tangentPoints[k];
            final PointF vertex = this.points[k + 1];
            final float offsetX = tangentPoint.x - vertex.x;
            final float offsetY = tangentPoint.y - vertex.y;
            this.setPoint(this.startControl, this.midPoints[k].x - offsetX, this.midPoints[k].y - offsetY);
            this.setPoint(this.endControl, this.midPoints[k + 1].x - offsetX, this.midPoints[k + 1].y - offsetY);
            // Tension 0 collapses both controls onto the point, 1 keeps the shifted midpoints;
            // slot 2k precedes points[k+1] and slot 2k+1 follows it.
            this.interpolate(this.startControl, vertex, tension, this.controlPoints[controlIndex++]);
            this.interpolate(this.endControl, vertex, tension, this.controlPoints[controlIndex++]);
        }
    }

    public void sampleWave() {
        int sampleIndex = 0;
        float max = 0.0f;
        // Samples span 0..points[pointCount+1].x: an x of 240 with 120 samples gives one sample
        // every 2 units.
        float step = this.points[this.pointCount + 1].x / this.sampleCount;
        for (int i = 1; i < this.pointCount + 1; ++i) {
            final PointF start = this.points[i];
            final PointF end = this.points[i + 1];
            // Slot 2i-1 is the control after points[i] and slot 2i the one before points[i+1].
            final PointF control1 = this.controlPoints[i * 2 - 1];
            final PointF control2 = this.controlPoints[i * 2];
            // About one curve step per unit of the larger axis change; a segment shorter than 1 on
            // both axes gives 0 steps and adds no samples.
            final int stepCount = (int)Math.max(Math.abs(start.x - end.x), Math.abs(start.y - end.y));
            for (int j = 0; j < stepCount; ++j) {
                final PointF cubicPoint = BezierMath.cubicPoint(j / (float)stepCount, start, control1, control2, end);
                // The first curve point at or past each x threshold supplies a sample; slots never
                // reached keep values from an earlier call.
                if (cubicPoint.x >= max && sampleIndex < this.samples.length) {
                    this.samples[sampleIndex++] = cubicPoint.y;
                    max += step;
                }
            }
        }
    }

    public double distance(final PointF from, final PointF to) {
        return Math.sqrt((from.x - to.x) * (from.x - to.x) + (from.y - to.y) * (from.y - to.y));
    }

    public float[] getSamples() {
        return this.samples;
    }

    public int getSampleCount() {
        return this.sampleCount;
    }

    public void interpolate(final PointF target, final PointF origin, final double ratio, final PointF out) {
        out.x = (int) ((target.x - origin.x) * ratio + origin.x);
        out.y = (int) (ratio * (target.y - origin.y) + origin.y);
    }

    public void setPoint(final PointF point, final float x, final float y) {
        point.x = x;
        point.y = y;
    }

    /**
     * Expects exactly pointCount wave points, at least two. With x 0, 100, 200 and offset 100 the
     * extra x values are -100, 300 and 400; their y values copy the last, first and second wave
     * points, so the curve continues as if the wave repeats.
     */
    public void setWaveEndpoints(final PointF[] wavePoints, final float offset) {
        final float startY = wavePoints[wavePoints.length - 1].y;
        final float secondLastX = (int)(wavePoints[wavePoints.length - 1].x + offset);
        final float secondLastY = wavePoints[0].y;
        final float lastX = (int)(wavePoints[wavePoints.length - 1].x + offset + offset);
        final float lastY = wavePoints[1].y;
        this.points[0].x = (int)(-offset);
        this.points[0].y = startY;
        this.points[this.points.length - 2].x = secondLastX;
        this.points[this.points.length - 2].y = secondLastY;
        this.points[this.points.length - 1].x = lastX;
        this.points[this.points.length - 1].y = lastY;
        for (int i = 0; i < wavePoints.length; ++i) {
            // References are stored, not copies, so later edits to the caller's points show up in
            // the next computeWave.
            this.points[i + 1] = wavePoints[i];
        }
    }
}
