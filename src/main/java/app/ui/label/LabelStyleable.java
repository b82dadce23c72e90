/*
 * A single-method styling contract; LabelStyler implements it and styles the view in place.
 */
package app.ui.label;

/**
 * Applies a style to a {@link LabelTextView}.
 */
public interface LabelStyleable {
    void style(LabelTextView view);
}
