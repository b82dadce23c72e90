/*
 * Returns a new android.graphics.RenderNode with the given name on each call.
 */
package app.render;

import android.graphics.RenderNode;

public abstract class RenderNodeFactory
{
    public static RenderNode createRenderNode(String name)
    {
        return new RenderNode(name);
    }
}
