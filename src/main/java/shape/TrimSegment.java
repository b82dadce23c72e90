/*
 * A trim of a drawn path: start and end in percent of its length, offset in degrees; hidden trims
 * are skipped.
 */
package shape;

public final class TrimSegment {
    /** One animatable number of a trim. */
    public interface Value {
        float value();
    }

    public boolean hidden;
    public Value start;
    public Value end;
    public Value offset;
}
