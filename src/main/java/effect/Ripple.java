package effect;

import android.content.Context;

/**
 * Mutable state of one RippleEffect ring, pooled and reused; startTime -1 marks a ring not yet
 * drawn.
 */
public final class Ripple {
    public Context context;
    public int width;
    public int height;
    public float centerX;
    public float centerY;
    public int ringRadius;
    public float dotRadius;
    public int alpha;
    public float angle;
    public long startTime;
}
