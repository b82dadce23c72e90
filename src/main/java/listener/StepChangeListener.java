/*
 * Told when a step seek bar settles on another step, with the step's index.
 */
package listener;

public interface StepChangeListener {
    void onStepChanged(int step);
}
