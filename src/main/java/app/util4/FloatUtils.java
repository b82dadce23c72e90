/*
 * Compares floats with an absolute, strict tolerance of 0.0001; for example, 1.00005 equals 1.
 */
package app.util4;

public abstract class FloatUtils {

	private static final float EPSILON = 1e-4f;

	public static boolean nearlyEquals(float a, float b) {
		return (Math.abs(a - b) < EPSILON);
	}
}
