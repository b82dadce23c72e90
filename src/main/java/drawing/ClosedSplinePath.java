/*
 * Smooths a closed polygon into cubic Bezier edges and draws them on a Canvas.
 * computeControlPoints fills two control points per vertex into arrays sized by the constructor,
 * and drawSmooth and drawSegments read them, so it must run first and again after every change to
 * the points. Points arrays passed in are expected to have the constructed size. Every draw method
 * rebuilds the one shared Path.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public class ClosedSplinePath
{
	public Path path;
	private PointF[] midPoints;
	private PointF[] tangentPoints;
	public PointF[] controlPoints;
	private PointF controlA;
	private PointF controlB;

	public ClosedSplinePath(final int size) {
		path = new Path();
		controlA = new PointF();
		controlB = new PointF();
		this.midPoints = new PointF[size];
		this.tangentPoints = new PointF[size];
		// Two controls per vertex: slot 2k is the one before points[k+1] and slot 2k+1 the one
		// after it.
		this.controlPoints = new PointF[size * 2];
		int controlIndex = 0;
		for (int i = 0; i < size; ++i)
		{
			this.midPoints[i] = new PointF();
			this.tangentPoints[i] = new PointF();
			this.controlPoints[controlIndex++] = new PointF();
			this.controlPoints[controlIndex++] = new PointF();
		}
	}

	private void buildClosedPath(final PointF[] points) {
		final int length = points.length;
		this.path.reset();
		for (int i = 0; i < length; ++i) {
			final PointF start = points[i];
			final PointF end = points[(i + 1) % length];
			// Slot 2i-1 is the outgoing control of points[i]; for i = 0 adding the array length
			// wraps it to the last slot, which belongs to points[0].
			final PointF control1 = this.controlPoints[(this.controlPoints.length + i * 2 - 1) % this.controlPoints.length];
			final PointF control2 = this.controlPoints[i * 2 % this.controlPoints.length];
			// moveTo before each edge makes every edge its own contour instead of one closed
			// contour.
			this.path.moveTo(start.x, start.y);
			this.path.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
		}
	}

	public void computeControlPoints(final PointF[] points, final double smoothness) {
		final int length = points.length;
		// midpoint of every edge
		for (int i = 0; i < length; ++i) {
			final PointF current = points[i];
			final PointF next = points[(i + 1) % length];
			this.setPoint(this.midPoints[i], (current.x + next.x) / 2.0f, (current.y + next.y) / 2.0f);
		}
		// split the line between neighbouring midpoints in the ratio of the edge lengths
		for (int j = 0; j < length; ++j) {
			final PointF current = points[j];
			final PointF next = points[(j + 1) % length];
			final PointF afterNext = points[(j + 2) % length];
			final double distance = this.distance(current, next);
			// The ratio is the first edge's share of both lengths: lengths 3 and 1 put the tangent
			// point 3/4 of the way from midPoints[j] to the next midpoint.
			this.interpolate(this.midPoints[(j + 1) % length], this.midPoints[j], distance / (distance + this.distance(next, afterNext)), this.tangentPoints[j]);
		}
		// move the midpoints onto each vertex and pull them towards it by the smoothness
		int controlIndex = 0;
		for (int k = 0; k < length; ++k) {
			final PointF tangentPoint = this.tangentPoints[k];
			final PointF vertex = points[(k + 1) % length];
			// Subtracting this offset from both midpoints shifts their line so the tangent point
			// lands on the vertex.
			final float offsetX = tangentPoint.x - vertex.x;
			final float offsetY = tangentPoint.y - vertex.y;
			this.setPoint(this.controlA, this.midPoints[k].x - offsetX, this.midPoints[k].y - offsetY);
			this.setPoint(this.controlB, this.midPoints[(k + 1) % length].x - offsetX, this.midPoints[(k + 1) % length].y - offsetY);
			// Smoothness scales each control's distance from the vertex: 0 puts both on the vertex
			// for sharp corners, 1 keeps the shifted midpoints.
			this.interpolate(this.controlA, vertex, smoothness, this.controlPoints[controlIndex++]);
			this.interpolate(this.controlB, vertex, smoothness, this.controlPoints[controlIndex++]);
		}
	}

	public double distance(final PointF from, final PointF to) {
		return Math.sqrt((from.x - to.x) * (from.x - to.x) + (from.y - to.y) * (from.y - to.y));
	}

	public void drawSmooth(final Canvas canvas, final PointF[] points, final Paint paint) {
		this.buildClosedPath(points);
		canvas.drawPath(this.path, paint);
	}

	/**
	 * Draws each edge as a separate wedge: a line from center to the edge start, the curved edge,
	 * then back to center, each drawn on its own.
	 */
	public void drawSegments(final Canvas canvas, final PointF[] points, final Paint paint, final PointF center) {
		final int length = points.length;
		for (int i = 0; i < length; ++i) {
			final PointF start = points[i];
			final PointF end = points[(i + 1) % length];
			final PointF control1 = this.controlPoints[(this.controlPoints.length + i * 2 - 1) % this.controlPoints.length];
			final PointF control2 = this.controlPoints[i * 2 % this.controlPoints.length];
			this.path.reset();
			this.path.moveTo(center.x, center.y);
			this.path.lineTo(start.x, start.y);
			this.path.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
			this.path.lineTo(center.x, center.y);
			canvas.drawPath(this.path, paint);
		}
	}

	public void drawLine(final Canvas canvas, final PointF start, final PointF end, final Paint paint) {
		if (start.equals(end)) {
			return;
		}
		this.path.reset();
		this.path.moveTo(start.x, start.y);
		this.path.lineTo(end.x, end.y);
		canvas.drawPath(this.path, paint);
	}

	/**
	 * Moves from origin toward target by ratio and truncates each coordinate to an int, so (0,0)
	 * toward (3,0) at 0.5 gives (1,0), not (1.5,0).
	 */
	public void interpolate(final PointF target, final PointF origin, final double ratio, final PointF out) {
		out.x = (int) ((target.x - origin.x) * ratio + origin.x);
		out.y = (int) (ratio * (target.y - origin.y) + origin.y);
	}

	public void setPoint(final PointF point, final float x, final float y) {
		point.x = x;
		point.y = y;
	}
}
