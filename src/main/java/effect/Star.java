package effect;

import android.content.Context;
import android.graphics.Path;

/**
 * Mutable state of one SparkEffect spark, pooled and reused: a small triangle (path) scaled and
 * spun about its pivot, drifting right from centerX on a canvas turned by rotation; startTime -1
 * marks a spark not yet drawn.
 */
public final class Star {
    public Context context;
    public int width;
    public int height;
    public float centerX;
    public float centerY;
    public float scaleX;
    public float scaleY;
    public float pivotX;
    public float pivotY;
    public float angle;
    public float rotation;
    public int alpha;
    public long startTime;
    public Path path;
}
