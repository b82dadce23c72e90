package app.background.task;

/**
 * Mutable holder for a touch's x and y position plus a cell index and count.
 */
public final class TouchPosition {

    public int cellCount;
    public int cellIndex;
    public float posX;
    public float posY;
}
