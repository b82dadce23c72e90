/*
 * Pairs a text label with a float weight and has no behavior of its own.
 */
package app.audio;

public final class LabeledValue {
    public String label;
    public float weight;
}
