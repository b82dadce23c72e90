/*
 * Builds a smooth curve through a row of points and samples its height at evenly spaced horizontal
 * positions. setControlPoints places the caller's points between wrap-around guide points.
 * updateHandles derives two cubic Bezier handles for every point from the midpoints of
 * neighbouring segments. sampleCurve walks each cubic segment and records y values into samples.
 * The three calls must run in that order because each reads what the one before wrote; all arrays
 * are sized once from degree, and their point objects are reused across calls.
 */
package app.curve;

import android.graphics.PointF;
import android.util.SparseArray;

public final class BezierSpline {

    /**
     * Number of points setControlPoints expects, and every array is sized from it; for example,
     * degree 4 gives 7 control points, 6 midpoints, 6 interpolated points and 12 handles.
     */
    public final int degree;

    /**
     * Typed as Cloneable, which both the float array and the SparseArray of the second constructor
     * satisfy; it is cast back at each use.
     */
    public final Cloneable samples;
    /**
     * Holds the caller's points at indices 1 to degree, a leading guide at 0 and two trailing
     * guides at the end.
     */
    public final Cloneable controlPoints;
    /**
     * Entry x is the midpoint of control points x and x+1.
     */
    public final Cloneable midPoints;
    /**
     * For each inner point, the spot on the segment between its two neighbouring midpoints that
     * splits it in the ratio of the adjacent segment lengths.
     */
    public final Cloneable interpolated;
    /**
     * sampleCurve divides the width by this to get the sample spacing; changing it after
     * construction does not resize samples.
     */
    public int sampleCount;
    /**
     * Pair 2x and 2x+1 holds the incoming and outgoing handle of control point x+1.
     */
    public final Cloneable handles;

    /**
     * Reused by updateHandles, so that method allocates no points.
     */
    public Object scratch1, scratch2;

    public BezierSpline(final int degree) {
        // Set first because samples takes its length from it.
        sampleCount = 120;
        scratch1 = new PointF();
        scratch2 = new PointF();
        this.degree = degree;
        samples = new float[sampleCount];
        controlPoints = new PointF[degree + 3];
        midPoints = new PointF[degree + 2];
        interpolated = new PointF[degree + 2];
        handles = new PointF[degree * 2 + 4];
        // Fills the first degree+2 slots of each point array and every handle pair; controlPoints
        // has one slot more, which is filled after the loop.
        for (int x = 0, y = 0; x < degree + 2; ++x, y += 2) {
            ((PointF[]) controlPoints)[x] = new PointF();
            ((PointF[]) midPoints)[x] = new PointF();
            ((PointF[]) interpolated)[x] = new PointF();
            ((PointF[]) handles)[y] = new PointF();
            ((PointF[]) handles)[y + 1] = new PointF();
        }
        ((PointF[]) controlPoints)[degree + 2] = new PointF();
    }

    /**
     * Moves from b towards a by the factor t and truncates the result to whole units.
     */
    public static void lerp(PointF a, PointF b, double t, PointF dest) {
        // For example, a=(10,4), b=(0,0) and t=0.75 give (7.5,3), which truncates to (7,3); t=0
        // returns b and t=1 returns a.
        dest.x = (int) ((a.x - b.x) * t + b.x);
        dest.y = (int) (t * (a.y - b.y) + b.y);
    }

    /**
     * Computes the midpoints between neighbouring control points and the two Bezier handles around each point.
     */
    public void updateHandles() {
        final PointF[] handles = (PointF[]) this.handles;
        final PointF b = (PointF) scratch2;
        final PointF[] bi = (PointF[]) midPoints;
        final PointF[] m = (PointF[]) interpolated;
        final PointF[] p = (PointF[]) controlPoints;
        // Needs degree+3 control points, because each of the degree+2 midpoints reads p[x] and
        // p[x+1].
        for (int x = 0; x < degree + 2; ++x) {
            bi[x].x = (p[x].x + p[x + 1].x) / 2f;
            bi[x].y = (p[x].y + p[x + 1].y) / 2f;
        }
        // d is the length of the segment before p[x+1] over the sum of both segments beside it;
        // with lengths 3 and 1, d is 0.75, and m[x] lies three quarters of the way from bi[x] to
        // bi[x+1].
        for (int x = 0; x < degree + 1; ++x) {
            final float dx1 = p[x].x - p[x + 1].x;
            final float dy1 = p[x].y - p[x + 1].y;
            double c = Math.sqrt(dy1 * dy1 + dx1 * dx1);
            final float dx2 = p[x + 1].x - p[x + 2].x;
            final float dy2 = p[x + 1].y - p[x + 2].y;
            double d = c / (Math.sqrt(dy2 * dy2 + dx2 * dx2) + c);
            lerp(bi[x + 1], bi[x], d, m[x]);
        }
        // Shifting both midpoints by the offset of m[x] from p[x+1] moves the midpoint segment so
        // it passes through the point without turning it; the two handles then sit 80% of the way
        // from the point to the shifted midpoints, so they lie on one line through the point, up
        // to truncation.
        for (int x = 0, y = 0; x < degree + 1; ++x, y += 2) {
            float dx = m[x].x - p[x + 1].x;
            float dy = m[x].y - p[x + 1].y;
            PointF a = (PointF) scratch1;
            a.x = bi[x].x - dx;
            a.y = bi[x].y - dy;
            b.x = bi[x + 1].x - dx;
            b.y = bi[x + 1].y - dy;
            lerp(a, p[x + 1], .8, handles[y]);
            lerp(b, p[x + 1], .8, handles[y + 1]);
        }
    }

    /**
     * Evaluates each cubic segment from control point 1 up to the trailing guide at degree+1 and
     * keeps the first y reached at or past each threshold x = 0, num, 2*num and so on, so samples
     * holds y at evenly spaced x; it requires updateHandles to have run first.
     */
    public void sampleCurve() {
        final PointF[] p = (PointF[]) controlPoints;
        final PointF[] h = (PointF[]) handles;
        final int xx = degree + 1;
        // Spacing between sample positions; for example, a guide at x 240 with 120 samples gives
        // 2.
        final float num = p[xx].x / sampleCount;
        float x = 0;
        int z;
        float nx, adx, bdx, cdx, addx, bddx, ny, ady, bdy, cdy, addy, bddy;
        // Segment i runs from p[i] to p[i+1], with the outgoing handle of p[i] at h[2i-1] and the
        // incoming handle of p[i+1] at h[2i].
        for (int i = 1, j = 0; i < xx; i++) {
            final PointF a = p[i];
            final PointF b = h[i * 2 - 1];
            final PointF c = h[i * 2];
            final PointF d = p[i + 1];
            // About one step per unit of the larger coordinate difference, truncated, so a
            // difference under 1 gives zero steps and the segment adds nothing.
            z = (int) Math.max(Math.abs(a.x - d.x), Math.abs(a.y - d.y));
            for (int k = 0; k < z; k++) {
                // k/z runs from 0 to just below 1, so a segment's end point is left to the start
                // of the next segment.
                nx = k / (float) z;
                PointF n = new PointF();
                adx = 1 - nx;
                // Bernstein form of the cubic, (1-t)^3 a + 3t(1-t)^2 b + 3t^2(1-t) c + t^3 d,
                // computed separately for x and y with the same t.
                bdx = a.x * adx * adx * adx;
                cdx = 3 * b.x * nx * adx * adx;
                addx = 3 * c.x * adx * nx * nx;
                bddx = d.x * nx * nx * nx;
                n.x = bdx + cdx + addx + bddx;
                ny = nx;
                ady = 1 - ny;
                bdy = a.y * ady * ady * ady;
                cdy = 3 * b.y * ny * ady * ady;
                addy = 3 * c.y * ady * ny * ny;
                bddy = d.y * ny * ny * ny;
                n.y = bdy + cdy + addy + bddy;
                // At most one sample is taken per step: a point behind the current threshold, or
                // any point once samples is full, is skipped; otherwise its y is stored and the
                // threshold moves on by num.
                if (n.x < x || j >= ((float[]) samples).length) continue;
                ((float[]) samples)[j++] = n.y;
                x = x + num;
            }
        }
    }

    /**
     * Expects exactly degree points, at least two of them; buf is the horizontal gap between the
     * end points and the guide points.
     */
    public void setControlPoints(final PointF[] pointArray, final float buf) {
        final int xx = pointArray.length - 1;
        final PointF[] _controlPoints = (PointF[]) this.controlPoints;
        // The guides wrap around: the leading guide at x -buf takes the last point's y, and the
        // trailing guides at last.x+buf and last.x+2*buf take the first and second points' y, so
        // each end of the curve bends toward the values at the other end.
        float leadingGuideY = pointArray[xx].y;
        float trailingGuideX1 = (int) (pointArray[xx].x + buf);
        float trailingGuideY = pointArray[0].y;
        float trailingGuideX2 = (int) (pointArray[xx].x + buf + buf);
        float trailingGuide2Y = pointArray[1].y;

        final PointF firstPoint = _controlPoints[0];
        firstPoint.x = (int) (-buf);
        firstPoint.y = leadingGuideY;
        _controlPoints[_controlPoints.length - 2].x = trailingGuideX1;
        _controlPoints[_controlPoints.length - 2].y = trailingGuideY;
        _controlPoints[_controlPoints.length - 1].x = trailingGuideX2;
        _controlPoints[_controlPoints.length - 1].y = trailingGuide2Y;
        // The slots receive the caller's PointF objects themselves, so later edits to those points
        // show up in the next updateHandles.
        for (int xc = 0; xc < pointArray.length; ++xc) {
            _controlPoints[xc + 1] = pointArray[xc];
        }
    }

    /**
     * Creates an instance whose array fields hold sparse arrays instead of curve data.
     */
    public BezierSpline(final int sampleCount, final int degree) {
        // Unlike the first constructor, sampleCount comes from the argument, and scratch1 and
        // scratch2 stay null.
        this.sampleCount = sampleCount;
        this.degree = degree;
        samples = new SparseArray<>();
        controlPoints = new SparseArray<>();
        midPoints = new SparseArray<>();
        interpolated = new SparseArray<>();
        handles = new SparseArray<>();
    }

}
