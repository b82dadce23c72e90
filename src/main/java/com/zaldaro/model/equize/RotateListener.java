/*
 * Told when a RotatView knob turns: the progress goes from 0 to 1 over the knob's 240 degrees.
 */
package com.zaldaro.model.equize;

public interface RotateListener {
    void onRotate(float progress);
}
