package math;

/**
 * Clamping and linear interpolation.
 */
public abstract class MathUtil {

    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * The value fraction of the way from a to b.
     */
    public static float lerp(float a, float b, float fraction) {
        return a + (b - a) * fraction;
    }

    public static int lerpInt(int a, int b, float fraction) {
        return Math.round(lerp(a, b, fraction));
    }

    /**
     * The fraction of the way from a to b at which value lies; outside 0..1 when value is outside.
     */
    public static float inverseLerp(float a, float b, float value) {
        return (value - a) / (b - a);
    }
}
