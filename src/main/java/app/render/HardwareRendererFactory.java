/*
 * Returns a new android.graphics.HardwareRenderer on each call.
 */
package app.render;

import android.graphics.HardwareRenderer;

public abstract class HardwareRendererFactory
{
    public static HardwareRenderer createHardwareRenderer()
    {
        return new HardwareRenderer();
    }
}
