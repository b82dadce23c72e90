/*
 * Hears that the selection of a time picker changed.
 */
package app.timepicker;

public interface SelectionListener {
    void notifyChanged();
}
