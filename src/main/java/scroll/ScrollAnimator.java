/*
 * The speed ramp of an auto-scroll: it rises over rampUpDuration from startTime, and after
 * stopTime falls over rampDownDuration, starting from stopValue. valueAt gives the ramp at a time
 * (0 to 1); velocity is pixels per millisecond, direction -1 up and 1 down.
 */
package scroll;

public final class ScrollAnimator {
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1;
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public float velocity;
    public int direction;

    public float valueAt(long time) {
        if (time < startTime) {
            return 0f;
        }
        if (stopTime < 0 || time < stopTime) {
            return 0.5f * clamp((time - startTime) / (float) rampUpDuration);
        }
        return (1f - stopValue) + stopValue * clamp((time - stopTime) / (float) rampDownDuration);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
