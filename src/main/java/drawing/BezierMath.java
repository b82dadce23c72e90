/*
 * Evaluates a cubic Bezier curve at one parameter and returns a new point;
 * WaveGenerator.sampleWave calls it once per step along each segment.
 */
package drawing;

import android.graphics.PointF;

public abstract class BezierMath
{
	public static PointF cubicPoint(float ratio, PointF anchor0, PointF leftControl, PointF rightControl, PointF anchor1)
	{
		PointF anchorPoint = new PointF();
		float motionRatio = (1 - ratio);
		// Bernstein weights: ratio 0.5 weighs the four points 0.125, 0.375, 0.375, 0.125; ratio 0
		// returns anchor0 and ratio 1 returns anchor1.
		anchorPoint.x = anchor0.x * motionRatio * motionRatio * motionRatio + leftControl.x * 3 * ratio * motionRatio * motionRatio + rightControl.x * 3 * motionRatio * ratio * ratio + anchor1.x * ratio * ratio * ratio;
		anchorPoint.y = anchor0.y * motionRatio * motionRatio * motionRatio + leftControl.y * 3 * ratio * motionRatio * motionRatio + rightControl.y * 3 * motionRatio * ratio * ratio + anchor1.y * ratio * ratio * ratio;
		return anchorPoint;
	}

}
