/*
 * Holds a marker's width, height and depth, along with a white Paint and an empty Rect created
 * once in the constructor.
 */
package draw;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Marker
{
    private int width;
    private int height;
    private int depth;
    private Paint paint;
    private Rect bounds;

    public Marker(int width, int height, int depth)
    {
        this.paint = new Paint();
        this.paint.setColor(Color.parseColor("#ffffff"));
        this.bounds = new Rect();
        this.width = width;
        this.height = height;
        this.depth = depth;
    }


}
