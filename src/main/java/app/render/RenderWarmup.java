package app.render;

public abstract class RenderWarmup
{
    // Intentionally does nothing.
    public static void prepare()
    {
    }
}
